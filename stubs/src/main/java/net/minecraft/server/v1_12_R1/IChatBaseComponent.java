package net.minecraft.server.v1_12_R1;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in for the server's chat component type, which no registry here serves. It keeps only the
 * text a player reads, and no styles or events.
 */
public interface IChatBaseComponent {

	String getText();

	/**
	 * Stand-in for the server's reader of JSON chat components: the text of a component is its own
	 * "text" followed by the text of each of its "extra" parts.
	 */
	class ChatSerializer {

		public static IChatBaseComponent a(String json) {
			return new ChatComponentText(text(JsonParser.parseString(json).getAsJsonObject()));
		}

		private static String text(JsonObject component) {
			StringBuilder text = new StringBuilder(component.has("text") ? component.get("text").getAsString() : "");
			if (component.has("extra")) {
				for (JsonElement part : component.getAsJsonArray("extra")) {
					text.append(text(part.getAsJsonObject()));
				}
			}
			return text.toString();
		}
	}
}
