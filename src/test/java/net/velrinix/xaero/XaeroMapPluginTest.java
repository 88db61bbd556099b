package net.velrinix.xaero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

class XaeroMapPluginTest {

    @TempDir
    Path folder;

    private Server server;

    private JavaPlugin start() throws Exception {
        server = new Server(folder.toFile());
        return server.load(getClass().getClassLoader());
    }

    private Map<String, Object> config() throws IOException {
        return new Yaml().load(Files.readString(folder.resolve("plugins/XaeroMap/config.yml")));
    }

    private int levelIdFrom(String xaeromapTxt) throws Exception {
        Files.writeString(folder.resolve("xaeromap.txt"), xaeromapTxt);
        start();
        return (Integer) config().get("level-id");
    }

    @Test
    void enablingWritesLevelIdAndDefaultConfig() throws Exception {
        start();
        String idLine = Files.readString(folder.resolve("xaeromap.txt"));
        assertTrue(idLine.matches("id:-?\\d+"), idLine);
        int id = Integer.parseInt(idLine.substring(3));
        assertEquals(Map.of("default-allowCaveMode", true, "default-allowNetherCaveMode", true,
                "default-allowRadar", true, "debug-mode", false, "level-id", id, "worlds", Map.of()), config());
    }

    @Test
    void levelIdIsReadFromXaeromapTxtOrZero() throws Exception {
        assertEquals(-1234, levelIdFrom("id:-1234"));
        assertEquals(0, levelIdFrom("nonsense"));
    }

    @Test
    void disablingUnregistersOutgoingChannels() throws Exception {
        JavaPlugin plugin = start();
        assertEquals(Set.of("xaeroworldmap:main", "xaerominimap:main"),
                server.getMessenger().getOutgoingChannels(plugin));
        server.stop();
        assertEquals(Set.of(), server.getMessenger().getOutgoingChannels(plugin));
    }
}
