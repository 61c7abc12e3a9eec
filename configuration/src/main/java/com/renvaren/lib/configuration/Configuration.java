/*
 * Declares the operations of a tree of configuration sections, each holding a map of keys to plain
 * values or child sections, an optional comment per key, and links to its parent and root. Section
 * implements all of it. The typed getters and list getters read one key of a single section, while
 * getChildrenConfiguration walks a dotted path of section keys.
 */
package com.renvaren.lib.configuration;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface Configuration {
	
	public String getName();
	
	public Configuration createSection(String key, Map<String,Object> map);
	
	public Configuration createSection(String key);
	
	public Configuration removeSection(String key);
	
	public void createOption(String key, Object value);
	
	public void setOption(String key, Object value);
	
	public Object removeOption(String key);
	
	public Object get(String key);
	
	public String getString(String key);
	
	public double getDouble(String key);
	
	public float getFloat(String key);
	
	public int getInteger(String key);
	
	public long getLong(String key);
	
	public short getShort(String key);
	
	public boolean getBoolean(String key);
	
	public List<?> getList(String key);
	
	public List<String> getStringList(String key);
	
	public List<Double> getDoubleList(String key);
	
	public List<Float> getFloatList(String key);
	
	public List<Integer> getIntegerList(String key);
	
	public List<Long> getLongList(String key);
	
	public List<Short> getShortList(String key);
	
	public List<Boolean> getBooleanList(String key);
	
	public String getComment(String key);
	
	public boolean setComment(String key, String comment);
	
	public Configuration getConfiguration(String key);
	
	/**
	 * Takes a dot-separated path of section keys, where getConfiguration takes a single key of
	 * this section.
	 */
	public Configuration getChildrenConfiguration(String path);
	
	public Configuration getParent();
	
	public Configuration getRootConfiguration();
	
	public Set<String> getKeys();
	
	public Set<Object> getValues();
	
	public Map<String,Object> getMap();
	
	public void setMap(Map<String,Object> map);
	
	public Map<String,String> getComments();
	
	public String getDirectory();
	
}
