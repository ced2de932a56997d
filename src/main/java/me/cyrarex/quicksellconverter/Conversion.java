/*
 * Reads the QuickSell and AutoSell config files from the plugins folder, copies each QuickSell
 * shop's item prices into AutoSell's shops section, and writes the AutoSell file back. All the
 * work happens inside the constructor, so building an instance runs the conversion once, and the
 * getters only report on it afterwards. Shop names are collected first. A nested map of per-item
 * prices is then built from them, and that map drives the AutoSell entries. After the save, the
 * converter's own config file has its conversion counter raised by one.
 */
package me.cyrarex.quicksellconverter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Conversion {

    /**
     * Loaded straight from the config files on disk; only autoSell is written back.
     */
    private FileConfiguration quickSell;
    private FileConfiguration autoSell;

    private List<String> shopNames = new ArrayList<>();

    /**
     * Becomes true only after the AutoSell save step has run, so an aborted run leaves it false.
     */
    private boolean done = false;

    private boolean silent;
    private QuickSellConverter plugin;

    /***
     *
     * @param qsToAs True converts QuickSell shops to AutoSell; false does nothing.
     * @param silent True = progress messages will not be sent to the sender
     *
     */
    public Conversion(QuickSellConverter plugin, boolean qsToAs, CommandSender sender, boolean silent) throws IOException {
        this.silent = silent;
        setPlugin(plugin);
        sender.sendMessage("Conversion started! Silent mode: " + silent + "!");
        int count = 0;
        long start = System.currentTimeMillis();

        quickSell = YamlConfiguration.loadConfiguration(new File("plugins/QuickSell/config.yml"));
        autoSell = YamlConfiguration.loadConfiguration(new File("plugins/AutoSell/config.yml"));

        if (qsToAs) {
            if (quickSell.isConfigurationSection("shops")) {
                if (!silent) sender.sendMessage("Found shops list in QuickSell config!");
                for (String shopname: quickSell.getConfigurationSection("shops").getKeys(false)) {
                    shopNames.add(shopname);
                }
                // Create the shop path to shops list
                for (String shopname: shopNames) {
                    // Setting a path to null removes it in Bukkit configs, so this clears any
                    // existing AutoSell entry for the shop before new values are written.
                    autoSell.set("shops." + shopname, null);
                    if (!silent) sender.sendMessage("Created path for '" + shopname + " shop'!");
                }
                if (!silent) sender.sendMessage("\nPath creation complete!");

                // A shop without a price section never gets a key here, so it gets no item list
                // and no priority.
                Map<String, Map<Material, Double>> shopItems = new HashMap<>(); // shopName - Item, Price
                for (String shopName : shopNames) {
                    // Each QuickSell price is for a stack of this amount, so dividing gives a
                    // per-item price. For example, 64.0 for an amount of 16 stores 4.0. No amount
                    // counts as 1.
                    int amount = quickSell.getInt("shops." + shopName + ".amount");
                    // getInt returns 0 when the key is missing, so this covers both an absent
                    // amount and a zero one, and it avoids dividing by zero.
                    if (amount == 0) amount = 1;
                    if (!quickSell.isConfigurationSection("shops." + shopName + ".price")) continue;
                    for (String item : quickSell.getConfigurationSection("shops." + shopName + ".price").getKeys(false)) {
                        Map<Material, Double> already; // material - Price
                        if (shopItems.containsKey(shopName))
                            already = shopItems.get(shopName);
                        else
                            already = new HashMap<>();
                        // Material.valueOf throws IllegalArgumentException when the key is not the
                        // exact name of a Material constant.
                        already.put(Material.valueOf(item), quickSell.getDouble("shops." + shopName + ".price." + item) / amount);
                        shopItems.put(shopName, already);
                    }
                }

                // HashMap iteration order, not the order in the QuickSell config, decides which
                // shop gets the highest priority.
                for (String shop : shopItems.keySet()) {
                    List<String> items = new ArrayList<>();
                    for (Material material : shopItems.get(shop).keySet()) {
                        // MATERIAL;DATA VALUE,PRICE
                        items.add(material.name() + ";" + 0 + "," + shopItems.get(shop).get(material));
                        // The same growing list is written after each item, so the last write
                        // holds every item of the shop.
                        autoSell.set("shops." + shop + ".shop_list", items);
                        if (!silent) sender.sendMessage("\nSet '" + shop + "' shop with " + material.name() + " for $" + shopItems.get(shop).get(material) + "!");

                        // Set the priority
                        autoSell.set("shops." + shop + ".priority", shopNames.size() - count);

                    }
                    count++;

                }
                saveAutosell();
                if (!silent) sender.sendMessage("\nConfig Saved!");
                done = true;

                // Read from the file rather than the plugin's in-memory getConfig(), so the
                // plugin's loaded copy does not see this update.
                FileConfiguration config = YamlConfiguration.loadConfiguration(new File("plugins/QuickSellConverter/config.yml"));
                // Track the conversion count in the config.
                config.set("total-conversions", config.getInt("total-conversions") + 1);

                List<String> toSet;
                // A missing or empty log gives a fresh empty list; otherwise the stored entries
                // are written back unchanged.
                if (config.getStringList("log").isEmpty()) {
                    toSet = new ArrayList<>();
                } else {
                    toSet = config.getStringList("log");
                }

                // Save the config
                config.set("log", toSet);
                try {
                    // Any exception from saving is only printed, so the completion message below
                    // is still sent.
                    config.save(new File("plugins/QuickSellConverter/config.yml"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // toSeconds truncates, so 1500 ms shows as 1 second. The two currentTimeMillis
                // calls are separate, so the two figures can differ slightly.
                if (!silent) sender.sendMessage("\nConversion Completed. Took " + (System.currentTimeMillis() - start) + "ms / " + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - start) + " seconds!");
            } else {
                if (!silent) sender.sendMessage("Conversion aborted. Can't find shops list in QuickSell config");

            }

        }
    }

    /**
     * Errors are logged rather than thrown, so the constructor carries on and still marks the run
     * done.
     */
    private void saveAutosell() {
        try {
            autoSell.save(new File("plugins/AutoSell/config.yml"));
        } catch (IOException e) {
            Bukkit.getLogger().severe("Failed saving to plugins/AutoSell/config.yml: ");
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list, so callers see the names collected in this run and can change them.
     */
    public List<String> getShopNames() {
        return shopNames;
    }

    public boolean isSilent() {
        return silent;
    }

    public boolean isDone() {
        return done;
    }

    public QuickSellConverter getPlugin() {
        return plugin;
    }

    private void setPlugin(QuickSellConverter plugin) {
        this.plugin = plugin;
    }

}
