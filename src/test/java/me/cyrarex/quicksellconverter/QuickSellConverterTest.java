/*
 * Drives the asqsconvert command end to end through the stub ConsoleServer. Each test starts from
 * an empty plugins folder, writes QuickSell and AutoSell config.yml files, runs the command as a
 * recording sender and reads the written files back. Every run goes through ConsoleServer.load(),
 * which builds and enables a fresh plug-in, so configs are read from disk anew each time.
 * assertConverted holds the expected AutoSell layout that both the normal and the silent run must
 * produce.
 */
package me.cyrarex.quicksellconverter;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.bukkit.ConsoleServer;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class QuickSellConverterTest {

    /**
     * Records every message it is sent and grants only the asqs.convert permission, and that only
     * while allowed is true, so clearing allowed gives a sender without the converter's
     * permission.
     */
    static class Sender implements CommandSender {
        final List<String> messages = new ArrayList<>();
        boolean allowed = true;

        public void sendMessage(String message) {
            messages.add(message);
        }

        public boolean hasPermission(String name) {
            return allowed && name.equals("asqs.convert");
        }
    }

    static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) for (File child : files) delete(child);
        file.delete();
    }

    /**
     * Deletes the whole plugins tree before each test, so no config, and none of the converter's
     * total-conversions count, carries over from one test to the next.
     */
    @BeforeEach
    void clearPlugins() {
        delete(new File("plugins"));
    }

    /**
     * Loads and enables the plug-in anew on each call, then returns the sender's whole message
     * list, which keeps growing if the same sender is passed again.
     */
    static List<String> run(Sender sender, String... args) throws Exception {
        ConsoleServer.load().getCommand("asqsconvert").execute(sender, "asqsconvert", args);
        return sender.messages;
    }

    static File file(String plugin) {
        return new File("plugins/" + plugin + "/config.yml");
    }

    static void write(String plugin, String yaml) throws Exception {
        file(plugin).getParentFile().mkdirs();
        Files.write(file(plugin).toPath(), yaml.getBytes("UTF-8"));
    }

    static void writeShops() throws Exception {
        write("QuickSell", "shops:\n  miner:\n    amount: 16\n    price:\n      STONE: 64\n      COAL: 8\n"
                + "  farmer:\n    price:\n      WHEAT: 2\n  empty:\n    amount: 1\n");
        write("AutoSell", "shops:\n  miner:\n    stock: 9\n  other:\n    priority: 5\n");
    }

    static void assertConverted() {
        FileConfiguration autoSell = YamlConfiguration.loadConfiguration(file("AutoSell"));
        // Compared as sets because only the entries matter, not their order; the numbers match
        // price divided by amount, so miner's amount 16 turns STONE 64 into 4.0 and COAL 8 into
        // 0.5, while farmer has no amount and WHEAT 2 stays 2.0.
        assertEquals(new HashSet<>(Arrays.asList("STONE;0,4.0", "COAL;0,0.5")),
                new HashSet<>(autoSell.getStringList("shops.miner.shop_list")));
        assertEquals(Arrays.asList("WHEAT;0,2.0"), autoSell.getStringList("shops.farmer.shop_list"));
        // Only the sum of the two converted shops' priorities is fixed, not which shop holds the
        // 5; miner's old stock key must be gone, and 'other', which QuickSell lacks, must keep its
        // priority.
        assertEquals(5, autoSell.getInt("shops.miner.priority") + autoSell.getInt("shops.farmer.priority"));
        assertNull(autoSell.get("shops.miner.stock"));
        assertEquals(5, autoSell.getInt("shops.other.priority"));
        // One successful run raises the converter's own counter by one from the 0 it starts at
        // after clearPlugins.
        assertEquals(1, YamlConfiguration.loadConfiguration(file("QuickSellConverter")).getInt("total-conversions"));
    }

    @Test
    void enableWritesDefaultsAndHeader() throws Exception {
        ConsoleServer.load();
        String text = new String(Files.readAllBytes(file("QuickSellConverter").toPath()), "UTF-8");
        assertTrue(text.startsWith("# The sounds are still work in progress.\n"));
        assertTrue(text.contains("\ntotal-conversions: 0\n"));
    }

    @Test
    void convertsShops() throws Exception {
        writeShops();
        assertTrue(run(new Sender()).stream().anyMatch(m -> m.startsWith("\nConversion Completed.")));
        assertConverted();
    }

    @Test
    void silentSendsOnlyTheStartMessage() throws Exception {
        writeShops();
        assertEquals(Arrays.asList("Conversion started! Silent mode: true!"), run(new Sender(), "silent"));
        assertConverted();
    }

    @Test
    void helpSendsTranslatedUsage() throws Exception {
        assertEquals(Arrays.asList("\u00a7cUsage: \u00a7d/asqsconvert {optional:<args = \"silent\">}"), run(new Sender(), "help"));
    }

    @Test
    void senderWithoutPermissionGetsNoPermMessage() throws Exception {
        write("QuickSell", "shops:\n  miner:\n    amount: 1\n    price:\n      STONE: 1\n");
        Sender player = new Sender();
        player.allowed = false;
        assertEquals(Arrays.asList("\u00a7cYou do not have permission to use that command!"), run(player));
        // The missing AutoSell file shows that the command stopped before writing anything.
        assertFalse(file("AutoSell").exists());
    }

    @Test
    void errorsLeaveAutoSellAsItWas() throws Exception {
        // With no QuickSell file at all, the run reports the missing shops list and creates no
        // AutoSell file.
        assertTrue(run(new Sender()).contains("Conversion aborted. Can't find shops list in QuickSell config"));
        assertFalse(file("AutoSell").exists());

        writeShops();
        // Overwrites only QuickSell, so the AutoSell file written by writeShops stays as the
        // baseline for the byte comparison below.
        write("QuickSell", "shops:\n  miner:\n    amount: 1\n    price:\n      NOT_AN_ITEM: 1\n");
        byte[] before = Files.readAllBytes(file("AutoSell").toPath());
        // The stub PluginCommand passes the executor's exception through unwrapped, so the unknown
        // item name surfaces here directly as IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> run(new Sender()));
        // Identical bytes show that the failed run saved nothing to AutoSell.
        assertArrayEquals(before, Files.readAllBytes(file("AutoSell").toPath()));
    }
}
