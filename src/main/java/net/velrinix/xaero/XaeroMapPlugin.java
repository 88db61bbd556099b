/*
 * Tells Xaero map clients which features the server allows and which level id identifies it. On
 * enable it reads or creates the level id file, loads global defaults and per-world rules from the
 * config, registers two outgoing plugin channels and the commands, and listens for player events.
 * When a player registers a map channel or changes world, it sends a rules packet, unless that
 * world opts out, and then a level properties packet. Both packets are built as byte arrays with
 * Guava's ByteStreams. Per-world rules live in the worldData map, which is filled again whenever
 * an unknown world turns up.
 */
package net.velrinix.xaero;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.logging.Logger;

import net.velrinix.xaero.util.MessageType;
import net.velrinix.xaero.util.NBTType;
import net.velrinix.xaero.util.NBTWriteUtil;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerRegisterChannelEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class XaeroMapPlugin extends JavaPlugin implements Listener {

    /**
     * Packets go out on both channels, except on channel registration, which replies only on the
     * channel just registered.
     */
    public static final String worldmapChannel = "xaeroworldmap:main";
    public static final String minimapChannel = "xaerominimap:main";

    /**
     * Static so other classes can log; null until onEnable runs.
     */
    public static Logger log;

    /**
     * Read from or written to xaeromap.txt on each enable; 0 when that fails.
     */
    private int serverLevelId;
    /**
     * Keyed by world name. loadWorldConfigs creates the entries and reuses them across reloads,
     * and no code here removes one.
     */
    private final Map<String, WorldData> worldData = new HashMap<>();

    /**
     * Global defaults, overwritten by loadConfig; they fill in any world without its own section
     * or key.
     */
    private boolean allowCaveMode = false;
    private boolean allowNetherCaveMode = false;
    private boolean allowRadar = true;
    private boolean debug = false;

    @Override
    public void onEnable() {

        // log must be set first, since initializeServerLevelId and loadConfig both write to it.
        // The level id comes before loadConfig because loadConfig stores it in the config.
        log = this.getLogger();
        serverLevelId = initializeServerLevelId();

        // Writes the bundled default config only when no config file exists yet.
        saveDefaultConfig();
        loadConfig();

        this.getServer().getMessenger().registerOutgoingPluginChannel(this, worldmapChannel);
        this.getServer().getMessenger().registerOutgoingPluginChannel(this, minimapChannel);

        PluginCommands commands = new PluginCommands(this);
        // The lifecycle COMMANDS event can fire again on reload, and each time it calls
        // PluginCommands.register.
        this.getLifecycleManager().registerEventHandler(LifecycleEvents.COMMANDS, commands::register);

        this.getServer().getPluginManager().registerEvents(this, this);
    }

    /**
     * Prefixes the message and logs it only when debug-mode is on.
     */
    public void logDebug(String string) {
        if (debug) {
            log.info("[DEBUG]: " + string);
        }
    }

    public void loadConfig() {

        log.info("Loading Config");

        FileConfiguration config = this.getConfig();
        // A missing key gives true for all three, not the field initializers above.
        allowCaveMode = config.getBoolean("default-allowCaveMode", true);
        allowNetherCaveMode = config.getBoolean("default-allowNetherCaveMode", true);
        allowRadar = config.getBoolean("default-allowRadar", true);

        debug = config.getBoolean("debug-mode", false);
        if (debug) {
            log.info("Debug Mode: True");
        }

        // saveConfig below persists the level id together with any worlds section created while
        // loading.
        config.set("level-id", serverLevelId);
        loadWorldConfigs();
        saveConfig();

        log.info("Finished Loading Config");
    }

    /**
     * Builds or refreshes a WorldData for every currently loaded world. A world without its own
     * section under worlds takes the global defaults and sends rules on entry. A world with a
     * section reads each key and falls back to the global default; sendRulesOnEntry falls back to
     * true. For example, a section holding only allowRadar: false gives that world the default
     * cave flags and radar off.
     */
    private void loadWorldConfigs() {

        FileConfiguration config = this.getConfig();
        log.info("Loading World Configurations");

        ConfigurationSection worldsSection = config.getConfigurationSection("worlds");
        // Creating an empty section keeps the per-world lookups from hitting null; saveConfig in
        // loadConfig then writes it out.
        if (worldsSection == null) {
            worldsSection = config.createSection("worlds");
        }

        for (World world : Bukkit.getWorlds()) {

            String worldName = world.getName();
            // computeIfAbsent keeps the same object across reloads, so its values are overwritten
            // in place.
            WorldData data = worldData.computeIfAbsent(worldName, s -> new WorldData(worldName));

            ConfigurationSection worldSection = worldsSection.getConfigurationSection(worldName);
            if (worldSection == null) {

                data.sendRulesOnEntry(true);
                data.allowCaveMode(allowCaveMode);
                data.allowNetherCaveMode(allowNetherCaveMode);
                data.allowRadar(allowRadar);
                continue;
            }

            log.info(" - Loading Configuration for " + worldName);

            data.sendRulesOnEntry(worldSection.getBoolean("sendRulesOnEntry", true));
            data.allowCaveMode(worldSection.getBoolean("allowCaveMode", allowCaveMode));
            data.allowNetherCaveMode(worldSection.getBoolean("allowNetherCaveMode", allowNetherCaveMode));
            data.allowRadar(worldSection.getBoolean("allowRadar", allowRadar));
        }

        log.info("Finished Loading World Configurations");
    }

    @Override
    public void onDisable() {
        // Unregisters both outgoing channels registered in onEnable.
        this.getServer().getMessenger().unregisterOutgoingPluginChannel(this);
    }

    /**
     * Returns a per-server id kept in xaeromap.txt in the world container. With no file, it picks
     * a random int, writes it as id:<number> and returns it. With a file, it parses the first
     * line, so id:-42 gives -42. Any failure is logged and yields 0: a missing id prefix, an empty
     * file whose null line makes split throw, or a non-numeric value.
     */
    private int initializeServerLevelId() {
        try {
            String worldFolder = this.getServer().getWorldContainer().getCanonicalPath();
            File xaeromapFile = new File(worldFolder + File.separator + "xaeromap.txt");
            if(!xaeromapFile.exists()) {
                try (FileOutputStream xaeromapFileStream = new FileOutputStream(xaeromapFile, false)) {
                    int id = new Random().nextInt();
                    String idString = "id:" + id;
                    xaeromapFileStream.write(idString.getBytes());
                    return id;
                } catch (Exception ex) {
                    log.warning("Failed to create xaeromap.txt: " + ex);
                    return 0;
                }
            } else {
                try (FileReader fileReader = new FileReader(xaeromapFile);
                     BufferedReader bufferedReader = new BufferedReader(fileReader)) {

                    String line = bufferedReader.readLine();
                    String[] args = line.split(":");

                    if(!Objects.equals(args[0], "id")) {
                        throw new Exception("Failed to read id from xaeromap.txt");
                    }

                    return Integer.parseInt(args[1]);
                } catch (Exception ex) {
                    log.warning("Failed to read xaeromap.txt: " + ex);
                    return 0;
                }
            }
        } catch (Exception ex) {
            log.warning("Failed to get world ID: " + ex);
            return 0;
        }
    }

    /**
     * Sends one type byte followed by the four-byte level id, so each message is five bytes long.
     */
    private void sendLevelMapProperties(Player player, String channel) {
        ByteArrayDataOutput bytes = ByteStreams.newDataOutput();
        // The message type byte precedes the level id; writeInt writes big-endian.
        bytes.writeByte(MessageType.LEVEL_MAP_PROPERTIES.id);
        bytes.writeInt(serverLevelId);
        player.sendPluginMessage(this, channel, bytes.toByteArray());
    }

    private void sendClientboundRulesPacket(Player player, String channel) {
        sendClientboundRulesPacket(player, channel,
                allowCaveMode,
                allowNetherCaveMode,
                allowRadar);
    }

    /**
     * Sends the given world's rules, or nothing when that world has sendRulesOnEntry off.
     */
    private void sendClientboundRulesPacket(Player player, String channel, WorldData worldData) {

        if (worldData.sendRulesOnEntry()) {
            sendClientboundRulesPacket(player, channel,
                    worldData.allowCaveMode(),
                    worldData.allowNetherCaveMode(),
                    worldData.allowRadar());
        }
    }

    /**
     * Package-private so PluginCommands can call it. The payload is a type byte, then the tag-type
     * byte for a compound, then three named booleans written by NBTWriteUtil under keys cm, ncm
     * and r, then an end byte closing the compound. The keys and their order are part of the
     * payload, so changing them changes what is sent.
     */
    void sendClientboundRulesPacket(Player player,
                                           String channel,
                                           boolean allowCaveMode,
                                           boolean allowNetherCaveMode,
                                           boolean allowRadar) {

        ByteArrayDataOutput bytes = ByteStreams.newDataOutput();
        bytes.writeByte(MessageType.CLIENTBOUND_RULES.id);
        bytes.writeByte(NBTType.COMPOUND.id);

        NBTWriteUtil.writeBoolean("cm",  allowCaveMode, bytes);
        NBTWriteUtil.writeBoolean("ncm", allowNetherCaveMode, bytes);
        NBTWriteUtil.writeBoolean("r",   allowRadar, bytes);

        bytes.writeByte(NBTType.END.id);

        player.sendPluginMessage(this, channel, bytes.toByteArray());
    }

    /**
     * Sends on both channels, rules first. The level properties are sent even when the world skips
     * rules.
     */
    private void onPlayerEnterWorld(Player player, World world) {

        logDebug(player.getName() + " has entered world " + world.getName());

        // A world loaded since the last config load has no entry yet; loading the world configs
        // again adds it.
        if (!worldData.containsKey(world.getName())) loadWorldConfigs();
        WorldData data = worldData.get(world.getName());
        logDebug(" -- " + data.allowCaveMode() + " " + data.allowNetherCaveMode() + " " + data.allowRadar());
        sendClientboundRulesPacket(player, worldmapChannel, data);
        sendClientboundRulesPacket(player, minimapChannel, data);

        sendLevelMapProperties(player, worldmapChannel);
        sendLevelMapProperties(player, minimapChannel);
    }

    /**
     * Handles only the two map channels and replies on the channel just registered, so a client
     * with both mods gets one set of packets per channel.
     */
    @EventHandler
    public void onPlayerRegisterChannel(PlayerRegisterChannelEvent event) {

        String channel = event.getChannel();
        if(!channel.equals(worldmapChannel) && !channel.equals(minimapChannel)) return;

        logDebug(event.getPlayer().getName() + "::onPlayerRegisterChannel");
        // Same reload as on world entry, for a world loaded after the last config load.
        if (!worldData.containsKey(event.getPlayer().getWorld().getName())) loadWorldConfigs();
        sendClientboundRulesPacket(event.getPlayer(), channel, worldData.get(event.getPlayer().getWorld().getName()));
        sendLevelMapProperties(event.getPlayer(), channel);
    }

    /**
     * This event fires after the move, so getWorld already returns the destination world.
     */
    @EventHandler
    public void onPlayerChangedWorld(PlayerChangedWorldEvent event) {

        logDebug(event.getPlayer().getName() + "::onPlayerChangeWorld");
        onPlayerEnterWorld(event.getPlayer(), event.getPlayer().getWorld());
    }
}
