// Stand-in for the Bukkit API.
package org.bukkit.plugin;

import java.io.InputStream;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile extends ConfigurationSection {

    /**
     * Unlike Bukkit, no required key is checked; absent keys give null.
     */
    public PluginDescriptionFile(InputStream in) {
        super(new Yaml().load(in));
    }

    public String getName() {
        return getString("name");
    }

    public String getVersion() {
        return getString("version");
    }

    public String getMain() {
        return getString("main");
    }
}
