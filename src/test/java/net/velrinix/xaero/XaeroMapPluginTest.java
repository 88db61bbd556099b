/*
 * Drives the plugin end to end on the stub server: start() builds a Server on a temporary folder
 * and loads the plugin named in plugin.yml, then tests script joins, channel registrations, world
 * moves and commands. Each packet a player gets lands in server.messages as name, channel and
 * spaced hex payload, compared as exact strings. Files written before start() are what the plugin
 * reads when enabled.
 */
package net.velrinix.xaero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

class XaeroMapPluginTest {

    /** The level-map-properties bytes for xaeromap.txt holding id:-1234. */
    private static final String LEVEL = "00 ff ff fb 2e";
    /**
     * Spaces on both sides match how Server.deliver joins name, channel and hex, so "alice" +
     * MINIMAP + payload is one whole delivered line.
     */
    private static final String WORLDMAP = " xaeroworldmap:main ";
    private static final String MINIMAP = " xaerominimap:main ";

    @TempDir
    Path folder;

    private Server server;

    /**
     * Also replaces the server Bukkit.getServer() returns, then enables the plugin and runs its
     * command registration.
     */
    private JavaPlugin start() throws Exception {
        server = new Server(folder.toFile());
        return server.load(getClass().getClassLoader());
    }

    private Map<String, Object> config() throws IOException {
        return new Yaml().load(Files.readString(folder.resolve("plugins/XaeroMap/config.yml")));
    }

    private void write(String file, String text) throws IOException {
        Files.createDirectories(folder.resolve(file).getParent());
        Files.writeString(folder.resolve(file), text);
    }

    /**
     * Expected rules payload in hex; each flag fills one %02x slot, so rules(0, 1, 0) puts 00, 01
     * and 00 in the three slots.
     */
    private static String rules(int caveMode, int netherCaveMode, int radar) {
        return String.format("04 0a 01 00 02 63 6d %02x 01 00 03 6e 63 6d %02x 01 00 01 72 %02x 00",
                caveMode, netherCaveMode, radar);
    }

    /**
     * The folder is shared, so the second call reuses the saved config.yml; expecting 0 then needs
     * level-id replaced on every enable.
     */
    private int levelIdFrom(String xaeromapTxt) throws Exception {
        write("xaeromap.txt", xaeromapTxt);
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
        // stop() only calls onDisable here, so the empty set shows the plugin unregisters its own
        // channels.
        server.stop();
        assertEquals(Set.of(), server.getMessenger().getOutgoingChannels(plugin));
    }

    @Test
    void registeringAMapChannelSendsRulesThenLevelIdOnItAlone() throws Exception {
        write("xaeromap.txt", "id:-1234");
        start();
        server.join("alice", false);
        server.register("alice", "xaerominimap:main");
        // minecraft:brand adds nothing; minimap alone gets rules, all defaults true, then the
        // level id.
        server.register("alice", "minecraft:brand");
        assertEquals(List.of("alice" + MINIMAP + rules(1, 1, 1), "alice" + MINIMAP + LEVEL),
                server.messages);
    }

    @Test
    void changingWorldSendsThatWorldsRulesOrOnlyTheLevelId() throws Exception {
        write("xaeromap.txt", "id:-1234");
        // Radar off by default; world_nether disables cave mode, world_the_end skips rules on
        // entry, and the unloaded mining disables nether cave mode.
        write("plugins/XaeroMap/config.yml", "default-allowRadar: false\nworlds:\n  world_nether:\n    allowCaveMode: false\n"
                + "  world_the_end:\n    sendRulesOnEntry: false\n  mining:\n    allowNetherCaveMode: false\n");
        start();
        server.join("alice", false);
        server.register("alice", "xaeroworldmap:main");
        server.register("alice", "xaerominimap:main");
        server.messages.clear();
        server.move("alice", "world_nether");
        // Rules on both channels precede the level id on both: cave 0 from world_nether, nether
        // cave 1 by default, radar 0 from default-allowRadar.
        assertEquals(List.of("alice" + WORLDMAP + rules(0, 1, 0), "alice" + MINIMAP + rules(0, 1, 0),
                "alice" + WORLDMAP + LEVEL, "alice" + MINIMAP + LEVEL), server.messages);
        server.messages.clear();
        server.move("alice", "world_the_end");
        assertEquals(List.of("alice" + WORLDMAP + LEVEL, "alice" + MINIMAP + LEVEL), server.messages);
        server.messages.clear();
        server.move("alice", "mining");
        assertEquals(List.of("alice" + WORLDMAP + rules(1, 0, 0), "alice" + MINIMAP + rules(1, 0, 0),
                "alice" + WORLDMAP + LEVEL, "alice" + MINIMAP + LEVEL), server.messages);
    }

    @Test
    void reloadRereadsConfigFromDisk() throws Exception {
        start();
        server.join("alice", false);
        // Written after enable, so the next packet still carries the old rules until xaero reload.
        write("plugins/XaeroMap/config.yml", "worlds:\n  world:\n    allowRadar: false\n");
        server.register("alice", "xaerominimap:main");
        server.commands.run(server.console, "xaero reload");
        server.register("alice", "xaerominimap:main");
        // Index 1 holds the level id from the first register, so index 2 is the first rules after
        // reload.
        assertEquals("alice" + MINIMAP + rules(1, 1, 1), server.messages.get(0));
        assertEquals("alice" + MINIMAP + rules(1, 1, 0), server.messages.get(2));
    }

    @Test
    void rulesCommandSendsGivenRulesOnceAndOnlyForOps() throws Exception {
        write("xaeromap.txt", "id:-1234");
        start();
        Player alice = server.join("alice", true);
        Player bob = server.join("bob", false);
        for (String name : List.of("alice", "bob")) {
            server.register(name, "xaeroworldmap:main");
            server.register(name, "xaerominimap:main");
        }
        server.messages.clear();
        // bob is not op, so no packet may be sent.
        server.commands.run(bob, "xaero rules @a false false false");
        assertEquals(List.of(), server.messages);
        // xm is an alias; @a keeps join order, so alice's packets precede bob's.
        server.commands.run(alice, "xm rules @a true false true");
        assertEquals(List.of("alice" + WORLDMAP + rules(1, 0, 1), "alice" + MINIMAP + rules(1, 0, 1),
                "bob" + WORLDMAP + rules(1, 0, 1), "bob" + MINIMAP + rules(1, 0, 1)), server.messages);
        server.messages.clear();
        server.move("alice", "world_nether");
        // The move sends the configured rules again, all true, so the command's values are not
        // kept.
        assertEquals(List.of("alice" + WORLDMAP + rules(1, 1, 1), "alice" + MINIMAP + rules(1, 1, 1),
                "alice" + WORLDMAP + LEVEL, "alice" + MINIMAP + LEVEL), server.messages);
    }
}
