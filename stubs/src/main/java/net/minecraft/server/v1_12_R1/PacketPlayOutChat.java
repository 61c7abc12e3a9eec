package net.minecraft.server.v1_12_R1;

/**
 * Stand-in for the server's chat packet, which no registry here serves: a text and its message
 * type.
 */
public class PacketPlayOutChat {

	private final IChatBaseComponent component;
	private final ChatMessageType type;

	public PacketPlayOutChat(IChatBaseComponent component, ChatMessageType type) {
		this.component = component;
		this.type = type;
	}

	public IChatBaseComponent getComponent() {
		return component;
	}

	public ChatMessageType getType() {
		return type;
	}
}
