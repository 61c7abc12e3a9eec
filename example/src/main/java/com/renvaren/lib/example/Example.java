package com.renvaren.lib.example;

import com.renvaren.lib.configuration.Configuration;
import com.renvaren.lib.configuration.SecureConfiguration;
import com.renvaren.lib.messager.Element;
import com.renvaren.lib.messager.McMessage;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.PlayerConnection;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/**
 * Does the host's part for the plugin jar on the classpath, then uses the library as another
 * plugin would, on the YAML file named by the first argument.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// The host's part: plugin.yml names the main class, which is created and enabled.
		Map<?, ?> description;
		try (InputStream input = Example.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			description = (Map<?, ?>) new Yaml(new SafeConstructor()).load(input);
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.setEnabled(true);
		System.out.println("Enabled " + description.get("name") + " " + description.get("version"));

		SecureConfiguration configuration = new SecureConfiguration(new File(args[0]));
		configuration.load();
		for (String key : configuration.getKeys()) {
			Object value = configuration.get(key);
			if (value instanceof Configuration) {
				value = ((Configuration) value).getMap();
			}
			System.out.println(key + " = " + value + "   # " + configuration.getComment(key));
		}
		configuration.setOption("example.started", true);
		configuration.save();
		configuration.close();
		System.out.println("Saved example.started to " + args[0]);

		// The stand-in player's connection prints each packet that reaches it.
		Player player = new CraftPlayer(new EntityPlayer(new PlayerConnection(System.out::println)));
		McMessage message = new McMessage().bold(true).color(Element.Color.GOLD).then("Hello, ")
				.bold(false).color(Element.Color.AQUA).showText(new McMessage().then("From the example"))
				.runCommand("/help").then("player");
		message.send(player);
		message.chat(player);
		message.actionBar(player);
		plugin.setEnabled(false);
	}
}
