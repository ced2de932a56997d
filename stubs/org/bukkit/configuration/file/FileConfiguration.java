// Stand-in for the Bukkit server API: a configuration kept in a YAML file, with defaults and a header.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration extends ConfigurationSection {

    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private boolean copyDefaults;
    private String header;

    public FileConfiguration() {
        super(new LinkedHashMap<String, Object>());
    }

    public class Options {
        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }

        public Options header(String value) {
            header = value;
            return this;
        }
    }

    public Options options() {
        return new Options();
    }

    /**
     * Defaults live only in this map: unlike Bukkit, get never falls back to them, and they reach
     * the values only when save runs with copyDefaults set.
     */
    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    /** Writes the header as '# ' lines, then the values; with copyDefaults, absent defaults too. */
    public void save(File file) throws IOException {
        if (copyDefaults) {
            for (Map.Entry<String, Object> entry : defaults.entrySet()) {
                if (get(entry.getKey()) == null) set(entry.getKey(), entry.getValue());
            }
        }
        StringBuilder text = new StringBuilder();
        if (header != null) {
            for (String line : header.split("\n")) text.append("# ").append(line).append('\n');
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.write(file.toPath(), text.append(new Yaml(options).dump(map)).toString().getBytes(StandardCharsets.UTF_8));
    }
}
