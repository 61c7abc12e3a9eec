/*
 * Bukkit plugin main class that adds nothing to JavaPlugin.
 */
package com.renvaren.lib.configuration.plugin;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {}
