// Stand-in for the Bukkit API, which no registry here serves: plugin.yml as read from the class path.
package org.bukkit.plugin;

import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

	private final Map<String, Object> yml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));

	public Object get(String key) {
		return yml.get(key);
	}

	public String getVersion() {
		return yml.get("version").toString();
	}

}
