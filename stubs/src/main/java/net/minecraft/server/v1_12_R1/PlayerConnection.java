package net.minecraft.server.v1_12_R1;

import java.util.function.Consumer;

/**
 * Stand-in for the server's connection to one player, which no registry here serves. Instead of a
 * network, it delivers each packet to the output it is given, as one line: the message type, then
 * the text.
 */
public class PlayerConnection {

	private final Consumer<String> output;

	public PlayerConnection(Consumer<String> output) {
		this.output = output;
	}

	public void sendPacket(PacketPlayOutChat packet) {
		output.accept(packet.getType() + " " + packet.getComponent().getText());
	}
}
