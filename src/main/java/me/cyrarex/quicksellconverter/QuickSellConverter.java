/*
 * Bukkit plugin entry point that sets up its config defaults on enable and handles the
 * /asqsconvert command. The command checks a permission, then either starts a Conversion, normal
 * or silent, or prints the usage lines from config. Each run builds a new Conversion. That object
 * performs the whole conversion synchronously while it is constructed, and it replaces the
 * previous one in currentConversion.
 */
package me.cyrarex.quicksellconverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class QuickSellConverter extends JavaPlugin implements Listener, CommandExecutor {

    /**
     * Holds the most recent conversion; it stays null until the first run and is overwritten on
     * each later one.
     */
    private Conversion currentConversion;

    public void onEnable() {
        // With copyDefaults on, the addDefault values below are written into config.yml by the
        // saveConfig call at the end, so that call must stay after them.
        getConfig().options().copyDefaults(true);
        getCommand("asqsconvert").setExecutor(this);
        // Copies the bundled config.yml only when no config file exists yet.
        saveDefaultConfig();
        getConfig().options().header("The sounds are still work in progress.\nLogs are still work in progress too.\nPlease rate * * * * * on SpigotMC.org!!! Cheers ;D");
        getConfig().addDefault("no-perm-msg", "&cYou do not have permission to use that command!");
        getConfig().addDefault("total-conversions", 0);
        getConfig().addDefault("conversion-failure-sound", "BURP");
        getConfig().addDefault("conversion-success-sound", "BURP");
        getConfig().addDefault("command-usage", Arrays.asList("&cUsage: &d/asqsconvert {optional:<args = \"silent\">}"));
        getConfig().addDefault("log", new ArrayList<>());

        saveConfig();
        Bukkit.getPluginManager().registerEvents(this, this);
    }


    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {

        if (!(sender instanceof Player) && sender instanceof Player) {
            return false;
        } else {

            // Without the asqs.convert permission, the configured no-permission message is sent
            // instead.
            if (sender.hasPermission("asqs.convert")) {
                // No arguments runs a conversion that sends progress messages.
                if (args.length == 0) {
                    try {
                        currentConversion = new Conversion(this, true,sender, false);
                    } catch (IOException e) {
                        Bukkit.getLogger().severe("\n-------\n \nAn error occured whilst a conversion was taking place. Here's the error:");
                        e.printStackTrace();
                        Bukkit.getLogger().severe("\n \n-------");
                    }
                } else if (args.length >= 1) {
                    if (args[0].equalsIgnoreCase("silent")) {
                        try {
                            currentConversion = new Conversion(this, true,sender, true);
                        } catch (IOException e) {
                            Bukkit.getLogger().severe("\n-------\n \nAn error occured whilst a conversion was taking place. Here's the error:");
                            e.printStackTrace();
                            Bukkit.getLogger().severe("\n \n-------");
                        }
                    } else if (args[0].equalsIgnoreCase("help")) {
                        for (String msg : getConfig().getStringList("command-usage")) {
                            // & color codes from the config are translated into chat colors.
                            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
                        }
                        return true;
                    }
                }
            } else {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("no-perm-msg")));
            }

        }

        // Returning true stops Bukkit from printing the plugin.yml usage text.
        return true;

    }
}
