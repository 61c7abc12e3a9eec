/*
 * The test reads plugin.yml from the classpath with SnakeYAML's SafeConstructor and checks its
 * version. It then creates the declared main class by reflection and enables it as a server would.
 */
package com.renvaren.lib.configuration.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Test;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public class PluginTest {

	@Test
	public void startsAsTheServerStartsIt() throws Exception {
		Map<?, ?> description;
		try (InputStream input = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
			description = (Map<?, ?>) new Yaml(new SafeConstructor()).load(input);
		}
		assertEquals("1.0.0", description.get("version"));
		// newInstance needs a public no-argument constructor on the main class.
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		// setEnabled(true) calls onEnable, so an exception there fails the test.
		plugin.setEnabled(true);
		assertTrue(plugin.isEnabled());
	}
}
