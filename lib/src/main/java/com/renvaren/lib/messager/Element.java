/*
 * Models one styled piece of a chat message and turns it into a JSON chat component object with
 * Gson. toJson always writes the text, but writes each style flag only when it is true, and colour
 * and insertion only when they are set. It writes a click or hover event only once an action has
 * been chosen, and event() shapes both events the same way. ClickEvent and HoverEvent are filled
 * through setters that set the action and the value together.
 */
package com.renvaren.lib.messager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URL;
import java.util.Locale;

/**
 * One part of a chat message: its text, styles, colour, insertion and events. toJson() writes it
 * as one part of a JSON chat component, leaving out what was never set.
 */
public class Element {
	private String text;
	private boolean bold, italic, underlined, strikethrough, ofuscated;
	private Color color;
	private String insertion;
	private ClickEvent clickEvent;
	private HoverEvent hoverEvent;
	
	public Element(String text, boolean bold, boolean italic, boolean underlined, boolean strikethrough, boolean ofuscated, Color color, String insertion, ClickEvent clickEvent, HoverEvent hoverEvent) {
		this.text = text;
		this.bold = bold;
		this.italic = italic;
		this.underlined = underlined;
		this.strikethrough = strikethrough;
		this.ofuscated = ofuscated;
		this.color = color;
		this.insertion = insertion;
		this.clickEvent = clickEvent;
		this.hoverEvent = hoverEvent;
	}
	
	public JsonObject toJson() {
		JsonObject obj = new JsonObject();
		obj.addProperty("text", text);
		// False flags are left out rather than written as false.
		if (bold)
			obj.addProperty("bold", true);
		if (italic)
			obj.addProperty("italic", true);
		if (underlined)
			obj.addProperty("underlined", true);
		if (strikethrough)
			obj.addProperty("strikethrough", true);
		if (ofuscated)
			obj.addProperty("obfuscated", true);
		if (color != null)
			obj.addProperty("color", color.name().toLowerCase(Locale.ROOT));
		if (insertion != null)
			obj.addProperty("insertion", insertion);
		// An event whose setters were never called has no action and is skipped.
		if (clickEvent != null && clickEvent.action != null)
			obj.add("clickEvent", event(clickEvent.action.name(), new JsonPrimitive(clickEvent.value)));
		if (hoverEvent != null && hoverEvent.action != null) {
			// show_text carries the shown message's own JSON, the others their JSON text.
			JsonElement value = (hoverEvent.value instanceof McMessage) ? ((McMessage) hoverEvent.value).toJson() : new JsonPrimitive(hoverEvent.value.toString());
			obj.add("hoverEvent", event(hoverEvent.action.name(), value));
		}
		return obj;
	}
	
	private static JsonObject event(String action, JsonElement value) {
		JsonObject obj = new JsonObject();
		// The enum constant's name is lower-cased the same way, so RUN_COMMAND is written as
		// "run_command".
		obj.addProperty("action", action.toLowerCase(Locale.ROOT));
		obj.add("value", value);
		return obj;
	}
	
	public enum Color {
		BLACK,
		DARK_BLUE,
		DARK_GREEN,
		DARK_AQUA,
		DARK_RED,
		DARK_PURPLE,
		GOLD,
		GRAY,
		DARK_GRAY,
		BLUE,
		GREEN,
		AQUA,
		RED,
		LIGHT_PURPLE,
		YELLOW,
		WHITE,
		RESET
	}
	
	/**
	 * Each setter overwrites both the action and the value, so only the last setter called takes
	 * effect.
	 */
	public static class ClickEvent {
		private EventAction.Click action;
		private String value;
		
		public void setURL(URL url) {
			action = EventAction.Click.OPEN_URL;
			value = url.toString();
		}
		
		public void setRawMessage(String command) {
			action = EventAction.Click.RUN_COMMAND;
			value = command;
		}
		
		public void setSuggestMessage(String command) {
			action = EventAction.Click.SUGGEST_COMMAND;
			value = command;
		}
		
		public void setChangePage(int pageNumber) {
			action = EventAction.Click.CHANGE_PAGE;
			// The page is kept as text, so page 3 is written as the string "3".
			value = Integer.toString(pageNumber);
		}
	}
	
	public static class HoverEvent {
		private EventAction.Hover action;
		/**
		 * Holds either an McMessage, which is written as nested JSON, or an item or entity JSON
		 * string, which is written as a string primitive.
		 */
		private Object value;
		
		public void setShowText(McMessage message) {
			action = EventAction.Hover.SHOW_TEXT;
			value = message;
		}
		
		public void setShowItem(String json) {
			action = EventAction.Hover.SHOW_ITEM;
			value = json;
		}
		
		public void setShowEntity(String json) {
			action = EventAction.Hover.SHOW_ENTITY;
			value = json;
		}
	}
}
