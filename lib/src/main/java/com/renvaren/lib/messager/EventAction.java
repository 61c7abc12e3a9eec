/*
 * Defines the kinds of click and hover action as two enums.
 */
package com.renvaren.lib.messager;

public class EventAction {
	// Actions
	public enum Click {
		OPEN_URL,
		RUN_COMMAND,
		SUGGEST_COMMAND,
		CHANGE_PAGE
	}
	public enum Hover {
		SHOW_TEXT,
		SHOW_ITEM,
		SHOW_ENTITY
	}
}
