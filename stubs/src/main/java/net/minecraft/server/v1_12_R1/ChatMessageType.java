package net.minecraft.server.v1_12_R1;

/**
 * Stand-in for the server's chat message types, which no registry here serves: player chat, system
 * messages and the action bar.
 */
public enum ChatMessageType {
	CHAT,
	SYSTEM,
	GAME_INFO
}
