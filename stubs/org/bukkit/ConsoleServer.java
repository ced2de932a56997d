// Stand-in for a Bukkit server: loads the plug-in from its plugin.yml, then runs the commands typed at
// its console. A line that starts with '/' runs as a player who holds no permission.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer {

    static class Console implements CommandSender {
        public void sendMessage(String message) {
            System.out.println(message);
        }

        public boolean hasPermission(String name) {
            return true;
        }
    }

    static class NoPermissionPlayer extends Console implements Player {
        public boolean hasPermission(String name) {
            return false;
        }
    }

    /** Creates the main class, hands it plugins/<name>/ and its commands, and enables it. */
    public static JavaPlugin load() throws Exception {
        Map<String, Object> description = new Yaml().load(ConsoleServer.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        Map<String, PluginCommand> commands = new HashMap<>();
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) commands.put((String) name, new PluginCommand());
        plugin.init(new File("plugins", (String) description.get("name")), commands);
        // Unlike a Bukkit server, nothing like onLoad runs before onEnable, and the plug-in is
        // never disabled, not even when main reaches the end of its input.
        plugin.onEnable();
        return plugin;
    }

    public static void main(String[] args) throws Exception {
        JavaPlugin plugin = load();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            boolean player = line.startsWith("/");
            String[] words = line.substring(player ? 1 : 0).trim().split(" +");
            PluginCommand command = plugin.getCommand(words[0]);
            if (command == null) {
                System.out.println("Unknown command: " + words[0]);
                continue;
            }
            try {
                command.execute(player ? new NoPermissionPlayer() : new Console(), words[0], Arrays.copyOfRange(words, 1, words.length));
            } catch (RuntimeException e) {
                Bukkit.getLogger().log(Level.SEVERE, "Unhandled exception executing '" + line + "'", e);
            }
        }
    }
}
