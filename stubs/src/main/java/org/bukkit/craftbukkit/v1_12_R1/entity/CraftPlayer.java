package org.bukkit.craftbukkit.v1_12_R1.entity;

import net.minecraft.server.v1_12_R1.EntityPlayer;

import org.bukkit.entity.Player;

/**
 * Stand-in for the server's player implementation, which no registry here serves: a Player that
 * wraps the server's own player object.
 */
public class CraftPlayer implements Player {

	private final EntityPlayer entity;

	public CraftPlayer(EntityPlayer entity) {
		this.entity = entity;
	}

	public EntityPlayer getHandle() {
		return entity;
	}
}
