package org.bukkit.plugin.java;

/**
 * Stand-in for the server's plugin base class, which no registry here serves. A server enables a
 * plugin through setEnabled, which calls onEnable, and disables it the same way through onDisable.
 */
public abstract class JavaPlugin {

	private boolean enabled = false;

	public void onEnable() {
	}

	public void onDisable() {
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}
}
