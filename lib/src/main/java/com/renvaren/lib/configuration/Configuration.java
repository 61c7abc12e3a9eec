/*
 * Declares a tree of configuration nodes: each node keeps keyed option values and a comment per
 * key, offers typed single-value and list getters, and links to its parent, its root and deeper
 * nodes reached by a path string.
 */
package com.renvaren.lib.configuration;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface Configuration {

	String getName();

	Configuration createSection(String key, Map<String, Object> table);

	Configuration createSection(String key);

	Configuration removeSection(String key);

	void createOption(String key, Object value);

	void setOption(String key, Object value);

	Object removeOption(String key);

	Object get(String key);

	String getString(String key);

	double getDouble(String key);

	float getFloat(String key);

	int getInteger(String key);

	long getLong(String key);

	short getShort(String key);

	boolean getBoolean(String key);

	<T> T get(String key, Class<T> type);

	List<?> getList(String key);

	List<String> getStringList(String key);

	List<Double> getDoubleList(String key);

	List<Float> getFloatList(String key);

	List<Integer> getIntegerList(String key);

	List<Long> getLongList(String key);

	List<Short> getShortList(String key);

	List<Boolean> getBooleanList(String key);

	<T> List<T> getList(String key, Class<T> type);

	String getComment(String key);

	boolean setComment(String key, String comment);

	Configuration getConfiguration(String key);

	/**
	 * Resolves a path of keys to a descendant node; in Section the keys are dot-separated and any
	 * gap yields null.
	 */
	Configuration getChildrenConfiguration(String path);

	Configuration getParent();

	Configuration getRootConfiguration();

	Set<String> getKeys();

	Set<Object> getValues();

	Map<String, Object> getMap();

	void setMap(Map<String, Object> map);

	Map<String, String> getComments();

	/**
	 * In Section, returns the node's full dotted path.
	 */
	String getDirectory();

}
