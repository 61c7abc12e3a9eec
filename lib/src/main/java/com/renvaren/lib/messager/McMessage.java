/*
 * Builds a chat message from styled text pieces and sends it to a player as a chat packet. Style
 * setters and the click and hover helpers change a current style held in fields. Each then() call
 * captures that style with its text as a new Element, so a style carries over to every later piece
 * until it is changed. toJson() makes the first piece the root object and nests the rest under
 * "extra". send, chat and actionBar each parse toString() and differ only in the packet's chat
 * message type.
 */
package com.renvaren.lib.messager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_12_R1.ChatMessageType;
import net.minecraft.server.v1_12_R1.IChatBaseComponent;
import net.minecraft.server.v1_12_R1.PacketPlayOutChat;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

@SuppressWarnings("deprecation")
public class McMessage {
	/**
	 * Each then() passes these values to the new element, and none are reset afterwards, so
	 * bold(true).then("a").then("b") makes both pieces bold.
	 */
	private boolean bold, italic, underlined, strikethrough, ofuscated;
	private Element.Color color;
	private String insertion;
	private Element.ClickEvent clickEvent;
	private Element.HoverEvent hoverEvent;
	
	/**
	 * Pieces in then() order; index 0 becomes the JSON root.
	 */
	private List<Element> elements = new ArrayList<>();
	
	public boolean bold() {
		return this.bold;
	}
	public McMessage bold(boolean bold) {
		this.bold = bold;
		return this;
	}
	public boolean italic() {
		return this.italic;
	}
	
	public McMessage italic(boolean italic) {
		this.italic = italic;
		return this;
	}
	
	public boolean underlined() {
		return this.underlined;
	}
	public McMessage underlined(boolean underlined) {
		this.underlined = underlined;
		return this;
	}
	
	public boolean strikeThrough() {
		return this.strikethrough;
	}
	public McMessage strikeThrough(boolean strikethrough) {
		this.strikethrough = strikethrough;
		return this;
	}
	
	public boolean ofuscated() {
		return this.ofuscated;
	}
	public McMessage ofuscated(boolean ofuscated) {
		this.ofuscated = ofuscated;
		return this;
	}
	
	public Element.Color color() {
		return this.color;
	}
	public McMessage color(Element.Color color) {
		// Null is stored as RESET, so color() returns null only before any color(...) call.
		if (color == null)
			color = Element.Color.RESET;
		this.color = color;
		return this;
	}
	
	public String insertion() {
		return this.insertion;
	}
	public McMessage insertion(String insertion) {
		this.insertion = insertion;
		return this;
	}
	
	public Element.ClickEvent clickEvent() {
		return clickEvent;
	}
	
	public McMessage onClick(Element.ClickEvent clickEvent) {
		this.clickEvent = clickEvent;
		return this;
	}
	
	public Element.HoverEvent hoverEvent() {
		return hoverEvent;
	}
	public McMessage onHover(Element.HoverEvent hoverEvent) {
		this.hoverEvent = hoverEvent;
		return this;
	}
	
	//Url
	public McMessage openURL(URL url) {
		// Each click helper replaces the current click event with a new one, so only the last
		// helper called before then() takes effect.
		clickEvent = new Element.ClickEvent();
		clickEvent.setURL(url);
		return this;
	}
	
	//Commands
	public McMessage runCommand(String command) {
		clickEvent = new Element.ClickEvent();
		clickEvent.setRawMessage(command);
		return this;
	}
	
	public McMessage suggestCommand(String command) {
		clickEvent = new Element.ClickEvent();
		clickEvent.setSuggestMessage(command);
		return this;
	}
	
	public McMessage changePage(int pageNumber) {
		clickEvent = new Element.ClickEvent();
		clickEvent.setChangePage(pageNumber);
		return this;
	}
	
	//Hover events
	public McMessage showText(McMessage message) {
		// The hover helpers follow the same rule: each replaces the current hover event.
		this.hoverEvent = new Element.HoverEvent();
		hoverEvent.setShowText(message);
		return this;
	}
	
	public McMessage showItem(String json) {
		this.hoverEvent = new Element.HoverEvent();
		hoverEvent.setShowItem(json);
		return this;
	}
	
	public McMessage showEntity(String json) {
		this.hoverEvent = new Element.HoverEvent();
		hoverEvent.setShowEntity(json);
		return this;
	}
	
	public McMessage then(String message) {
		elements.add(new Element(message, bold, italic, underlined, strikethrough, ofuscated, color, insertion, clickEvent, hoverEvent));
		return this;
	}
	
	public JsonObject toJson() {
		// At least one then() call must come first, because get(0) on an empty list throws
		// IndexOutOfBoundsException. With three pieces, the first piece's object gets "extra":
		// [second, third].
		JsonObject obj = elements.get(0).toJson();
		
		if (elements.size()>1) {
			JsonArray array = new JsonArray();
			
			for(int i=1;i<elements.size();i++) {
				array.add(elements.get(i).toJson());
			}
			
			obj.add("extra", array);
			return obj;
		} else {
			return obj;
		}
	}
	
	public JsonObject translateToChat() {
		JsonObject obj = new JsonObject();
		
		// Unlike toJson(), every piece, the first included, goes into the "with" array of a
		// chat.type.text translation. Two pieces give
		// {"translate":"chat.type.text","with":[p1,p2]}. The send methods do not use this.
		obj.addProperty("translate", "chat.type.text");
		
		JsonArray array = new JsonArray();
		for(Element e : elements)
			array.add(e.toJson());
		obj.add("with", array);
		
		return obj;
	}
	
	public void send(Player player) {
		// The JSON is read into a chat component, so the player sees its formatted text. The cast
		// below works only for CraftBukkit players; any other Player implementation throws
		// ClassCastException.
		IChatBaseComponent component = IChatBaseComponent.ChatSerializer.a(toString());
		PacketPlayOutChat ppoc = new PacketPlayOutChat(component, ChatMessageType.SYSTEM);
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(ppoc);
	}
	
	public void chat(Player player) {
		IChatBaseComponent component = IChatBaseComponent.ChatSerializer.a(toString());
		// Same path as send, but the packet uses the CHAT type.
		PacketPlayOutChat ppoc = new PacketPlayOutChat(component, ChatMessageType.CHAT);
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(ppoc);
	}
	
	public void actionBar(Player player) {
		IChatBaseComponent component = IChatBaseComponent.ChatSerializer.a(toString());
		// Same path again, with the GAME_INFO type.
		PacketPlayOutChat ppoc = new PacketPlayOutChat(component, ChatMessageType.GAME_INFO);
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(ppoc);
	}
	
	@Override
	public String toString() {
		// Fails like toJson() when no pieces exist, and so do send, chat and actionBar.
		return toJson().toString();
	}
	
}
