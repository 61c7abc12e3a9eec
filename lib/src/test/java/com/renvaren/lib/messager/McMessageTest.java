/*
 * The tests check the JSON that a chained McMessage builds and the packets it sends to a player.
 * Styles set before then(text) apply to that part. The first part becomes the root, later parts go
 * into "extra", and translateToChat lists every part under "with".
 */
package com.renvaren.lib.messager;

import static org.junit.Assert.assertEquals;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.PlayerConnection;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.junit.Test;

public class McMessageTest {

	@Test
	public void buildsPartsIntoJson() throws Exception {
		// The insertion set for the first part carries over into the second. The second part's
		// change_page click replaces open_url, and color(null) is written as "reset".
		McMessage message = new McMessage().bold(true).italic(true).color(Element.Color.DARK_RED)
				.insertion("in").openURL(new URL("http://localhost/")).then("Hello ")
				.bold(false).italic(false).underlined(true).strikeThrough(true).ofuscated(true).color(null)
				.showText(new McMessage().then("tip")).changePage(2).then("world");
		String first = "{\"text\":\"Hello \",\"bold\":true,\"italic\":true,\"color\":\"dark_red\",\"insertion\":\"in\","
				+ "\"clickEvent\":{\"action\":\"open_url\",\"value\":\"http://localhost/\"}}";
		String second = "{\"text\":\"world\",\"underlined\":true,\"strikethrough\":true,\"obfuscated\":true,\"color\":\"reset\","
				+ "\"insertion\":\"in\",\"clickEvent\":{\"action\":\"change_page\",\"value\":\"2\"},"
				+ "\"hoverEvent\":{\"action\":\"show_text\",\"value\":{\"text\":\"tip\"}}}";
		// The root is the first part with an "extra" array added before its closing brace.
		String root = first.substring(0, first.length() - 1) + ",\"extra\":[" + second + "]}";
		assertEquals(root, message.toJson().toString());
		assertEquals(root, message.toString());
		// translateToChat places both parts side by side under "with", with no nesting.
		assertEquals("{\"translate\":\"chat.type.text\",\"with\":[" + first + "," + second + "]}",
				message.translateToChat().toString());
	}

	@Test
	public void sendChatAndActionBarEachDeliverOnePacket() {
		List<String> packets = new ArrayList<String>();
		// Each packet sent on this connection is appended to the list as its message type followed
		// by its text.
		Player player = new CraftPlayer(new EntityPlayer(new PlayerConnection(packets::add)));
		McMessage message = new McMessage().showItem("{id:stone}").then("hi").bold(true).then(" there");
		// send, chat and actionBar send SYSTEM, CHAT and GAME_INFO packets, in that order.
		message.send(player);
		message.chat(player);
		message.actionBar(player);
		// The player gets the parts' text, not the JSON that carries it.
		assertEquals(Arrays.asList("SYSTEM hi there", "CHAT hi there", "GAME_INFO hi there"), packets);
	}
}
