/*
 * Holds one node of a configuration tree: a map of keys to plain values or child Section objects,
 * a map of per-key comments, the node's dotted path from the root, and links to its parent and
 * root. A root is built with an empty path and points at itself. Child sections come from
 * createSection, which appends the key to this path and passes this section as parent; the child
 * constructors check that path against the live tree before accepting it. Typed getters read one
 * key of this section only and fall back to defaults on a type mismatch, and removeSection turns a
 * child into a standalone root.
 */
package com.renvaren.lib.configuration;

import com.renvaren.lib.configuration.serializer.Serializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

public class Section implements Configuration{

	/**
	 * The dotted path from the root. The root's own path is empty, so its children's paths begin
	 * with a dot, as in ".a".
	 */
	private String path;
	private Configuration root;
	private Configuration parent;
	private Map<String, Object> map;
	/**
	 * Comment per key. Keys added later through setOption get no entry here, so getComment returns
	 * null for them.
	 */
	private Map<String, String> comments;
	
	/**
	 * Builds an empty root with an empty path and no parent, which is its own root.
	 */
	public Section(){
		path = "";
		root = this;
		parent = null;
		map = new HashMap<String, Object>();
		comments = new HashMap<String, String>();
	}
	
	/**
	 * Uses the given map itself as the option store, without copying it, and gives each of its
	 * current keys a null comment.
	 */
	public Section(Map<String, Object> map){
		this.path = "";
		this.root = this;
		this.parent = null;
		this.map = map;
		this.comments = new HashMap<String, String>();
		for(String str : map.keySet()){
			comments.put(str, null);
		}
	}
	
	public Section(Map<String, Object> map, Map<String, String> comments){
		this.path = "";
		this.root = this;
		this.parent = null;
		this.map = map;
		this.comments = comments;
	}
	
	/**
	 * Checks the path before linking: the second-to-last part must equal the parent's name, the
	 * first part must equal the root's name, and the parts between must lead from the root to this
	 * exact parent object. Any failed check throws InvalidConfigurationException. For ".a.b" under
	 * the root "" and parent ".a", the parts are "", "a", "b": "a" matches the parent and ""
	 * matches the root, and the remaining "a" resolves from the root to the parent. A path with
	 * fewer than two parts fails on the index before any check.
	 */
	public Section(String path, Configuration root, Configuration parent) {
		Validate.notNull(root, "Root cannot be null.");
		Validate.notNull(parent, "Parent cannot be null.");

		List<String> deconstructed = new ArrayList<String>(Arrays.asList(path.split("\\.")));

		if (deconstructed.get(deconstructed.size() - 2).equals(parent.getName())) {
			this.parent = parent;
		} else {
			throw new InvalidConfigurationException();
		}
		if (deconstructed.remove(0).equals(root.getName())) {
			this.root = root;
		} else {
			throw new InvalidConfigurationException();
		}
		deconstructed.remove(deconstructed.size() - 1);
		if (root.getChildrenConfiguration(String.join(".", deconstructed)) == parent) {
			this.path = path;
		} else {
			throw new InvalidConfigurationException();
		}
		map = new HashMap<String, Object>();
		comments = new HashMap<String, String>();
	}
	
	/**
	 * Runs the same checks as the path-only constructor, then uses the given map directly and
	 * seeds a null comment for each of its keys.
	 */
	public Section(Map<String, Object> map, String path, Configuration root, Configuration parent) {
		Validate.notNull(root, "Root cannot be null.");
		Validate.notNull(parent, "Parent cannot be null.");

		List<String> deconstructed = new ArrayList<String>(Arrays.asList(path.split("\\.")));

		if (deconstructed.get(deconstructed.size() - 2).equals(parent.getName())) {
			this.parent = parent;
		} else {
			throw new InvalidConfigurationException();
		}
		if (deconstructed.remove(0).equals(root.getName())) {
			this.root = root;
		} else {
			throw new InvalidConfigurationException();
		}
		deconstructed.remove(deconstructed.size() - 1);
		if (root.getChildrenConfiguration(String.join(".", deconstructed)) == parent) {
			this.path = path;
		} else {
			throw new InvalidConfigurationException();
		}
		this.map = map;
		this.comments = new HashMap<String, String>();
		for(String str : map.keySet()){
			comments.put(str, null);
		}
	}
	
	public Section(Map<String, Object> map, Map<String, String> comments, String path, Configuration root, Configuration parent) {
		Validate.notNull(root, "Root cannot be null.");
		Validate.notNull(parent, "Parent cannot be null.");

		List<String> deconstructed = new ArrayList<String>(Arrays.asList(path.split("\\.")));

		if (deconstructed.get(deconstructed.size() - 2).equals(parent.getName())) {
			this.parent = parent;
		} else {
			throw new InvalidConfigurationException();
		}
		if (deconstructed.remove(0).equals(root.getName())) {
			this.root = root;
		} else {
			throw new InvalidConfigurationException();
		}
		deconstructed.remove(deconstructed.size() - 1);
		if (root.getChildrenConfiguration(String.join(".", deconstructed)) == parent) {
			this.path = path;
		} else {
			throw new InvalidConfigurationException();
		}
		this.map = map;
		this.comments = comments;
	}

	/**
	 * Returns the last path segment. The root's empty path yields "", and a path made only of dots
	 * splits into no parts and yields null.
	 */
	@Override
	public String getName() {
		String[] splited = path.split("\\.");
		if (splited.length == 0) {
			return null;
		}
		return splited[splited.length - 1];
	}

	/**
	 * The child is stored only after its constructor accepts the path, so a failed check leaves
	 * this map unchanged. Any existing value under the key, including a section, is replaced, and
	 * its comment is left as it was.
	 */
	@Override
	public Configuration createSection(String key, Map<String,Object> map) {
		Configuration config = new Section(map, path + "." + key, root, this);
		this.map.put(key, config);
		return config;
	}
	
	@Override
	public Configuration createSection(String key) {
		Configuration config = new Section(path + "." + key, root, this);
		this.map.put(key, config);
		return config;
	}

	/**
	 * Detaches the child before removing it: its path becomes empty, it loses its parent and
	 * becomes its own root, so it can stand alone. A key holding a plain value, or nothing,
	 * returns null and is left in place.
	 */
	@Override
	public Configuration removeSection(String key) {
		if (map.get(key) instanceof Configuration) {
			Section config = (Section) map.get(key);
			config.setDirectory("");
			config.setParent(null);
			config.setRootConfiguration(config);
			return (Configuration) map.remove(key);
		} else {
			return null;
		}
	}
	
	@Override
	public void createOption(String key, Object value){
		setOption(key, value);
	}
	
	/**
	 * Stores a new key as it is. A key already present keeps its old value, and value goes under
	 * key plus the first free number. For example, with "a" and "a0" taken, value goes to "a1".
	 */
	@Override
	public void setOption(String key, Object value) {
		if (map.containsKey(key)) {
			int i = 0;
			while (true) {
				if (!map.containsKey(key + Integer.toString(i))) {
					map.put(key + Integer.toString(i), value);
					break;
				}
				i ++;
			}
		}else{
			map.put(key, value);
		}
		return;
	}

	/**
	 * Removes only plain values. A key holding a section returns null and stays, so sections must
	 * go through removeSection. A missing key returns null, and a key mapped to null is removed.
	 */
	@Override
	public Object removeOption(String key) {
		if (map.get(key) != null) {
			if (!(map.get(key) instanceof Configuration)) {
				return map.remove(key);
			} else {
				return null;
			}
		} else {
			return map.remove(key);
		}
	}

	@Override
	public Object get(String key) {
		return map.get(key);
	}

	/**
	 * This and the following typed getters return the value only when it is exactly the boxed type
	 * named; anything else, including a missing key, gives the default. For example, an Integer 5
	 * read through getLong gives 0, not 5.
	 */
	@Override
	public String getString(String key) {
		if (map.get(key) instanceof String) {
			return (String) map.get(key);
		} else {
			return null;
		}
	}

	@Override
	public double getDouble(String key) {
		if (Double.class.isInstance(map.get(key))) {
			return (double) map.get(key);
		} else {
			return 0D;
		}
	}

	@Override
	public float getFloat(String key) {
		if (Float.class.isInstance(map.get(key))) {
			return (float) map.get(key);
		} else {
			return 0F;
		}
	}

	@Override
	public int getInteger(String key) {
		if (Integer.class.isInstance(map.get(key))) {
			return (int) map.get(key);
		} else {
			return 0;
		}
	}

	@Override
	public long getLong(String key) {
		if (Long.class.isInstance(map.get(key))) {
			return (long) map.get(key);
		} else {
			return 0;
		}
	}

	@Override
	public short getShort(String key) {
		if (Short.class.isInstance(map.get(key))) {
			return (short) map.get(key);
		} else {
			return 0;
		}
	}

	@Override
	public boolean getBoolean(String key) {
		if (Boolean.class.isInstance(map.get(key))) {
			return (boolean) map.get(key);
		} else {
			return false;
		}
	}

	@Override
	public List<?> getList(String key) {
		if (map.get(key) instanceof List<?>) {
			return (List<?>) map.get(key);
		} else {
			return null;
		}
	}

	/**
	 * Copies the elements into a new list. A single element of another type makes the whole result
	 * null rather than a partial list: for ["x", 2], the cast of 2 fails and null is returned.
	 */
	@Override
	public List<String> getStringList(String key) {
		if (map.get(key) instanceof List<?>) {
			List<String> stringlist = new ArrayList<String>();
			Iterator<?> iterator = ((List<?>) map.get(key)).iterator();
			while (iterator.hasNext()) {
				Object obj = iterator.next();
				try {
					stringlist.add((String) obj);
				} catch (ClassCastException e) {
					return null;
				}
			}
			return stringlist;
		} else {
			return null;
		}
	}

	@Override
	public List<Double> getDoubleList(String key) {
		if (map.get(key) instanceof List<?>) {
			List<Double> doublelist = new ArrayList<Double>();
			Iterator<?> iterator = ((List<?>) map.get(key)).iterator();
			while (iterator.hasNext()) {
				Object obj = iterator.next();
				try {
					// This cast, like those in the int, long, short and boolean lists, unboxes, so
					// a null element throws NullPointerException. The String and Float lists keep
					// null elements instead.
					doublelist.add((double) obj);
				} catch (ClassCastException e) {
					return null;
				}
			}
			return doublelist;
		} else {
			return null;
		}
	}

	@Override
	public List<Float> getFloatList(String key) {
		if (map.get(key) instanceof List<?>) {
			List<Float> floatlist = new ArrayList<Float>();
			Iterator<?> iterator = ((List<?>) map.get(key)).iterator();
			while (iterator.hasNext()) {
				Object obj = iterator.next();
				try {
					floatlist.add((Float) obj);
				} catch (ClassCastException e) {
					return null;
				}
			}
			return floatlist;
		} else {
			return null;
		}
	}

	@Override
	public List<Integer> getIntegerList(String key) {
		if (map.get(key) instanceof List<?>) {
			List<Integer> intlist = new ArrayList<Integer>();
			Iterator<?> iterator = ((List<?>) map.get(key)).iterator();
			while (iterator.hasNext()) {
				Object obj = iterator.next();
				try {
					intlist.add((int) obj);
				} catch (ClassCastException e) {
					return null;
				}
			}
			return intlist;
		} else {
			return null;
		}
	}

	@Override
	public List<Long> getLongList(String key) {
		if (map.get(key) instanceof List<?>) {
			List<Long> longlist = new ArrayList<Long>();
			Iterator<?> iterator = ((List<?>) map.get(key)).iterator();
			while (iterator.hasNext()) {
				Object obj = iterator.next();
				try {
					longlist.add((long) obj);
				} catch (ClassCastException e) {
					return null;
				}
			}
			return longlist;
		} else {
			return null;
		}
	}

	@Override
	public List<Short> getShortList(String key) {
		if (map.get(key) instanceof List<?>) {
			List<Short> shortlist = new ArrayList<Short>();
			Iterator<?> iterator = ((List<?>) map.get(key)).iterator();
			while (iterator.hasNext()) {
				Object obj = iterator.next();
				try {
					shortlist.add((short) obj);
				} catch (ClassCastException e) {
					return null;
				}
			}
			return shortlist;
		} else {
			return null;
		}
	}

	@Override
	public List<Boolean> getBooleanList(String key) {
		if (map.get(key) instanceof List<?>) {
			List<Boolean> booleanlist = new ArrayList<Boolean>();
			Iterator<?> iterator = ((List<?>) map.get(key)).iterator();
			while (iterator.hasNext()) {
				Object obj = iterator.next();
				try {
					booleanlist.add((boolean) obj);
				} catch (ClassCastException e) {
					return null;
				}
			}
			return booleanlist;
		} else {
			return null;
		}
	}

	@Override
	public String getComment(String key) {
		return comments.get(key);
	}

	/**
	 * Sets the comment of a key that this section holds. An absent key returns false and stays
	 * unchanged.
	 */
	@Override
	public boolean setComment(String key, String comment) {
		if(!map.containsKey(key)) return false;
		comments.put(key, comment);
		return true;
	}

	/**
	 * Returns the value only when it is a section. A plain value or a missing key gives null,
	 * which is what path walkers test to stop or to create a section.
	 */
	@Override
	public Configuration getConfiguration(String key) {
		if (map.get(key) != null) {
			if (!(map.get(key) instanceof Configuration)) {
				return null;
			} else {
				return (Configuration) map.get(key);
			}
		} else {
			return (Configuration) map.get(key);
		}
	}
	
	/**
	 * Descends one segment at a time and returns null at the first non-section. An empty path is
	 * this section itself.
	 */
	@Override
	public Configuration getChildrenConfiguration(String path){
		if(path.isEmpty()) return this;
		List<String> keys = Arrays.asList(path.split("\\."));
		Iterator<String> it = keys.iterator();
		Configuration ptr = this;
		while(it.hasNext()){
			String key = it.next();
			if(ptr.getConfiguration(key) != null){
				ptr = ptr.getConfiguration(key);
			}else{
				return null;
			}
		}
		return ptr;
	}

	@Override
	public Configuration getParent() {
		return parent;
	}

	protected void setParent(Configuration parent){
		this.parent = parent;
	}
	
	@Override
	public Configuration getRootConfiguration() {
		return root;
	}
	
	protected void setRootConfiguration(Configuration root){
		this.root = root;
	}

	/**
	 * Returns the map's live key view, so removing a key from it removes the option while its
	 * comment stays.
	 */
	@Override
	public Set<String> getKeys() {
		return map.keySet();
	}

	/**
	 * Returns a copy, so changes to it do not reach the map, and equal values appear only once.
	 */
	@Override
	public Set<Object> getValues() {
		return new HashSet<Object>(map.values());
	}

	@Override
	public Map<String, Object> getMap(){
		return map;
	}
	
	/**
	 * Replaces the store without updating comments or the links held by child sections.
	 */
	@Override
	public void setMap(Map<String, Object> map){
		this.map = map;
	}

	@Override
	public Map<String, String> getComments() {
		return comments;
	}
	
	protected void setComments(Map<String, String> map){
		comments = map;
	}
	
	@Override
	public String getDirectory() {
		return path;
	}
	
	/**
	 * Changes only this section's recorded path; child sections keep the paths built from the old
	 * one.
	 */
	protected void setDirectory(String path){
		this.path = path;
	}
	
	/**
	 * Returns the live option map, with child sections as Section values rather than nested maps.
	 */
	@Serializer
	public Map<String,Object> serialize(){
		return map;
	}
	
}
