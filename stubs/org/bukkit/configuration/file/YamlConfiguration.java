// Stand-in for the Bukkit server API: a configuration loaded from a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    /** A missing or unreadable file gives an empty configuration; its leading '#' lines are its header. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        String text;
        try {
            text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return config;
        }
        String header = null;
        for (String line : text.split("\r?\n")) {
            if (!line.startsWith("#")) break;
            line = line.replaceFirst("^# ?", "");
            header = header == null ? line : header + "\n" + line;
        }
        config.options().header(header);
        Map<String, Object> values = new Yaml().load(text);
        if (values != null) config.map = values;
        return config;
    }
}
