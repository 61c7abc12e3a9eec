package net.minecraft.server.v1_12_R1;

/**
 * Stand-in for the server's plain text chat component, which no registry here serves.
 */
public class ChatComponentText implements IChatBaseComponent {

	private final String text;

	public ChatComponentText(String text) {
		this.text = text;
	}

	@Override
	public String getText() {
		return text;
	}
}
