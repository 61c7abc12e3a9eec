package net.minecraft.server.v1_12_R1;

/**
 * Stand-in for the server's player object, which no registry here serves: it holds the player's
 * connection.
 */
public class EntityPlayer {

	public PlayerConnection playerConnection;

	public EntityPlayer(PlayerConnection playerConnection) {
		this.playerConnection = playerConnection;
	}
}
