// Stand-in for Bukkit's JavaPlugin: the plugin's server, logger, lifecycle and config.yml in plugins/<name>/.
package org.bukkit.plugin.java;

import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;
import java.io.*;
import java.nio.file.*;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
    private final LifecycleEventManager lifecycleManager = new LifecycleEventManager();
    private Server server;
    private String name;
    private Path configFile;
    private FileConfiguration config;

    public final void init(Server server, String name) {
        this.server = server;
        this.name = name;
        configFile = server.getWorldContainer().toPath().resolve("plugins/" + name + "/config.yml");
    }

    public void onEnable() {}
    public void onDisable() {}
    public Logger getLogger() { return Logger.getLogger(name); }
    public Server getServer() { return server; }
    public LifecycleEventManager getLifecycleManager() { return lifecycleManager; }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void saveDefaultConfig() {
        try {
            if (Files.notExists(configFile)) {
                Files.createDirectories(configFile.getParent());
                Files.copy(getClass().getClassLoader().getResourceAsStream("config.yml"), configFile);
            }
        } catch (IOException ex) { throw new UncheckedIOException(ex); }
    }

    public void reloadConfig() {
        try {
            // Unlike Bukkit, the jar's config.yml is not set as defaults, so a missing key yields
            // the caller's own default.
            config = new FileConfiguration(Files.exists(configFile) ? Files.readString(configFile) : "");
        } catch (IOException ex) { throw new UncheckedIOException(ex); }
    }

    public void saveConfig() {
        try {
            // Bukkit creates missing folders and logs a failed save; this stub throws instead.
            Files.writeString(configFile, getConfig().saveToString());
        } catch (IOException ex) { throw new UncheckedIOException(ex); }
    }
}
