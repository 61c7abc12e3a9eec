/*
 * Stores one node of a configuration tree: a value map, where nested nodes are themselves Section
 * values, and a comment map keyed the same way. A child's path is its parent's path plus "." plus
 * its key, and the path-taking constructors check that path against the given root and parent
 * before accepting it. Typed getters return stored values only on an exact boxed-type match, and
 * otherwise fall back to null, zero or false. getChildrenConfiguration walks the dotted path down
 * the value maps, which is also how the constructors locate the expected parent.
 */
package com.renvaren.lib.configuration;

import com.renvaren.lib.configuration.serializer.Serializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * Holds one node's values and per-key comments. The no-argument, single-map and two-map
 * constructors build a root node, with an empty path, itself as root and no parent.
 */
public class Section implements Configuration {

	public Section() {
		this.path = "";
		this.root = this;
		this.parent = null;
		this.map = new HashMap<String, Object>();
		this.comments = new HashMap<String, String>();
	}

	/**
	 * The caller's map is kept, not copied, and every key gets a null comment so getComments lists
	 * all keys.
	 */
	public Section(Map<String, Object> map) {
		this.path = "";
		this.root = this;
		this.parent = null;
		this.map = map;
		this.comments = new HashMap<String, String>();
		for (String key : map.keySet()) {
			comments.put(key, null);
		}
	}

	/**
	 * Both maps are kept as given; keys in map need not appear in comments.
	 */
	public Section(Map<String, Object> map, Map<String, String> comments) {
		this.path = "";
		this.root = this;
		this.parent = null;
		this.map = map;
		this.comments = comments;
	}

	/**
	 * Path must have at least two dot-separated parts, or s.get(size - 2) throws
	 * IndexOutOfBoundsException. Under a root with path "", createSection("a") passes ".a": parts
	 * ["", "a"], the second-to-last "" matches the parent's name, the first "" matches the root's
	 * name, and the empty remainder resolves to the root itself, which must be the parent.
	 */
	public Section(String path, Configuration root, Configuration parent) {
		Validate.notNull(root, "Root cannot be null.");
		Validate.notNull(parent, "Parent cannot be null.");
		List<String> s = new ArrayList<String>(Arrays.asList(path.split("\\.")));
		if (!s.get(s.size() - 2).equals(parent.getName())) {
			throw new InvalidConfigurationException();
		}
		this.parent = parent;
		if (!s.remove(0).equals(root.getName())) {
			throw new InvalidConfigurationException();
		}
		this.root = root;
		s.remove(s.size() - 1);
		// This compares identity, not equality: the parent must be the exact node reached from
		// root by the middle of the path. For ".a.b" that is root's value under "a".
		if (root.getChildrenConfiguration(String.join(".", s)) != parent) {
			throw new InvalidConfigurationException();
		}
		this.path = path;
		this.map = new HashMap<String, Object>();
		this.comments = new HashMap<String, String>();
	}

	/**
	 * Same checks as the path-only constructor; the map is kept as given and each of its keys gets
	 * a null comment.
	 */
	public Section(Map<String, Object> map, String path, Configuration root, Configuration parent) {
		Validate.notNull(root, "Root cannot be null.");
		Validate.notNull(parent, "Parent cannot be null.");
		List<String> s = new ArrayList<String>(Arrays.asList(path.split("\\.")));
		if (!s.get(s.size() - 2).equals(parent.getName())) {
			throw new InvalidConfigurationException();
		}
		this.parent = parent;
		if (!s.remove(0).equals(root.getName())) {
			throw new InvalidConfigurationException();
		}
		this.root = root;
		s.remove(s.size() - 1);
		if (root.getChildrenConfiguration(String.join(".", s)) != parent) {
			throw new InvalidConfigurationException();
		}
		this.path = path;
		this.map = map;
		this.comments = new HashMap<String, String>();
		for (String key : map.keySet()) {
			comments.put(key, null);
		}
	}

	public Section(Map<String, Object> map,
					Map<String, String> comments,
					String path,
					Configuration root,
					Configuration parent) {
		Validate.notNull(root, "Root cannot be null.");
		Validate.notNull(parent, "Parent cannot be null.");
		List<String> s = new ArrayList<String>(Arrays.asList(path.split("\\.")));
		if (!s.get(s.size() - 2).equals(parent.getName())) {
			throw new InvalidConfigurationException();
		}
		this.parent = parent;
		if (!s.remove(0).equals(root.getName())) {
			throw new InvalidConfigurationException();
		}
		this.root = root;
		s.remove(s.size() - 1);
		if (root.getChildrenConfiguration(String.join(".", s)) != parent) {
			throw new InvalidConfigurationException();
		}
		this.path = path;
		this.map = map;
		this.comments = comments;
	}

	private String path;
	private Configuration root;
	private Configuration parent;
	private Map<String, Object> map;
	private Map<String, String> comments;

	@Override
	public String getName() {
		// A root path "" splits to [""], so the name is ""; the null branch is reached only for
		// paths made solely of dots, such as ".".
		String[] s = path.split("\\.");
		if (s.length == 0) {
			return null;
		}
		return s[s.length - 1];
	}

	@Override
	public Configuration createSection(String key, Map<String, Object> table) {
		// The child is built and validated before it is put into map, so validation only needs
		// this node to be reachable from root. Any existing value under key is replaced, and that
		// key's comment entry stays.
		Configuration configuration = new Section(table, path + "." + key, root, this);
		map.put(key, configuration);
		return configuration;
	}

	@Override
	public Configuration createSection(String key) {
		Configuration configuration = new Section(path + "." + key, root, this);
		map.put(key, configuration);
		return configuration;
	}

	@Override
	public Configuration removeSection(String key) {
		// Detaches the child into a standalone root with an empty path, no parent and itself as
		// root. The cast throws ClassCastException if the value is a Configuration other than
		// Section, and the key's comment entry is left in place.
		if (map.get(key) instanceof Configuration) {
			Section configuration = (Section) map.get(key);
			configuration.setDirectory("");
			configuration.setParent(null);
			configuration.setRootConfiguration(configuration);
			return (Configuration) map.remove(key);
		} else {
			return null;
		}
	}

	@Override
	public void createOption(String key, Object value) {
		setOption(key, value);
	}

	/**
	 * If the key is already taken, stores the value under the first free
	 * numbered variant of it (key0, key1, ...).
	 */
	@Override
	public void setOption(String key, Object value) {
		if (map.containsKey(key)) {
			// Example: with "a" and "a0" taken, the value goes under "a1". An existing value is
			// never overwritten, and the new key gets no comment entry.
			for (int i = 0; true; i++) {
				if (!map.containsKey(key + Integer.toString(i))) {
					map.put(key + Integer.toString(i), value);
					break;
				}
			}
		} else {
			map.put(key, value);
		}
	}

	@Override
	public Object removeOption(String key) {
		// Sections are not removed here, and null is returned for them; otherwise the result is
		// the removed value, or null if the key was absent.
		if (map.get(key) != null && map.get(key) instanceof Configuration) {
			return null;
		}
		return map.remove(key);
	}

	@Override
	public Object get(String key) {
		return map.get(key);
	}

	@Override
	public String getString(String key) {
		return (map.get(key) instanceof String) ? (String) map.get(key) : null;
	}

	@Override
	public double getDouble(String key) {
		// There is no numeric widening: an Integer stored under key gives 0.0 here, just as an
		// absent key does.
		return Double.class.isInstance(map.get(key)) ? (double) map.get(key) : 0.0D;
	}

	@Override
	public float getFloat(String key) {
		return Float.class.isInstance(map.get(key)) ? (float) map.get(key) : 0.0F;
	}

	@Override
	public int getInteger(String key) {
		return Integer.class.isInstance(map.get(key)) ? (int) map.get(key) : 0;
	}

	@Override
	public long getLong(String key) {
		return Long.class.isInstance(map.get(key)) ? (long) map.get(key) : 0L;
	}

	@Override
	public short getShort(String key) {
		return Short.class.isInstance(map.get(key)) ? (short) map.get(key) : 0;
	}

	@Override
	public boolean getBoolean(String key) {
		return Boolean.class.isInstance(map.get(key)) ? (boolean) map.get(key) : false;
	}

	@Override
	public <T> T get(String key, Class<T> type) {
		// Returns null both for an absent key and for a value of another type.
		return type.isInstance(map.get(key)) ? type.cast(map.get(key)) : null;
	}

	@Override
	public List<?> getList(String key) {
		return map.get(key) instanceof List ? (List<?>) map.get(key) : null;
	}

	@Override
	public List<String> getStringList(String key) {
		// Every element must be a String, else null; an empty list passes. The same list object is
		// returned, not a copy.
		if (!(map.get(key) instanceof List)) {
			return null;
		}
		List<?> list = (List<?>) map.get(key);
		for (Object o : list) {
			if (!(o instanceof String)) {
				return null;
			}
		}
		return cast(list, String.class);
	}

	@Override
	public List<Double> getDoubleList(String key) {
		if (!(map.get(key) instanceof List)) {
			return null;
		}
		List<?> list = (List<?>) map.get(key);
		for (Object o : list) {
			// As in getStringList, each element must already be a Double; a list holding an
			// Integer yields null, and an empty list passes.
			if (!Double.class.isInstance(o)) {
				return null;
			}
		}
		return cast(list, double.class);
	}

	@Override
	public List<Float> getFloatList(String key) {
		if (!(map.get(key) instanceof List)) {
			return null;
		}
		List<?> list = (List<?>) map.get(key);
		for (Object o : list) {
			if (!Float.class.isInstance(o)) {
				return null;
			}
		}
		return cast(list, float.class);
	}

	@Override
	public List<Integer> getIntegerList(String key) {
		if (!(map.get(key) instanceof List)) {
			return null;
		}
		List<?> list = (List<?>) map.get(key);
		for (Object o : list) {
			if (!Integer.class.isInstance(o)) {
				return null;
			}
		}
		return cast(list, int.class);
	}

	@Override
	public List<Long> getLongList(String key) {
		if (!(map.get(key) instanceof List)) {
			return null;
		}
		List<?> list = (List<?>) map.get(key);
		for (Object o : list) {
			if (!Long.class.isInstance(o)) {
				return null;
			}
		}
		return cast(list, long.class);
	}

	@Override
	public List<Short> getShortList(String key) {
		if (!(map.get(key) instanceof List)) {
			return null;
		}
		List<?> list = (List<?>) map.get(key);
		for (Object o : list) {
			if (!Short.class.isInstance(o)) {
				return null;
			}
		}
		return cast(list, short.class);
	}

	@Override
	public List<Boolean> getBooleanList(String key) {
		if (!(map.get(key) instanceof List)) {
			return null;
		}
		List<?> list = (List<?>) map.get(key);
		for (Object o : list) {
			if (!Boolean.class.isInstance(o)) {
				return null;
			}
		}
		return cast(list, boolean.class);
	}

	@Override
	public <T> List<T> getList(String key, Class<T> type) {
		if (!(map.get(key) instanceof List)) {
			return null;
		}
		List<?> list = (List<?>) map.get(key);
		for (Object o : list) {
			if (!type.isInstance(o)) {
				return null;
			}
		}
		return cast(list, type);
	}

	@Override
	public String getComment(String key) {
		return comments.get(key);
	}

	@Override
	public boolean setComment(String key, String comment) {
		// Sets the comment of a key that this section holds and returns true. An absent key is
		// left as is, and false is returned.
		if (!map.containsKey(key)) {
			return false;
		}
		comments.put(key, comment);
		return true;
	}

	@Override
	public Configuration getConfiguration(String key) {
		// Null both when key is absent and when it holds a non-section value.
		return (map.get(key) == null || map.get(key) instanceof Configuration)
				? (Configuration) map.get(key)
				: null;
	}

	@Override
	public Configuration getChildrenConfiguration(String path) {
		// Any missing or non-section step along the path makes the result null. An empty path is
		// this section itself.
		if (path.isEmpty()) {
			return this;
		}
		// Example: "a.b" returns this node's section under a, then that section's section under b.
		List<String> keys = Arrays.asList(path.split("\\."));
		Configuration configuration = this;
		for (String key : keys) {
			if (configuration.getConfiguration(key) != null) {
				configuration = configuration.getConfiguration(key);
			} else {
				return null;
			}
		}
		return configuration;
	}

	@Override
	public Configuration getParent() {
		return parent;
	}

	protected void setParent(Configuration parent) {
		this.parent = parent;
	}

	@Override
	public Configuration getRootConfiguration() {
		return root;
	}

	protected void setRootConfiguration(Configuration root) {
		this.root = root;
	}

	@Override
	public Set<String> getKeys() {
		// This is the live key set: removing from it removes entries from map.
		return map.keySet();
	}

	@Override
	public Set<Object> getValues() {
		// Values are copied into a HashSet, so equal values under different keys appear once.
		return new HashSet<Object>(map.values());
	}

	@Override
	public Map<String, Object> getMap() {
		return map;
	}

	@Override
	public void setMap(Map<String, Object> map) {
		// Replaces the values only; the comment map and the parent and root links are left as they
		// are.
		this.map = map;
	}

	@Override
	public Map<String, String> getComments() {
		return comments;
	}

	protected void setComments(Map<String, String> comments) {
		this.comments = comments;
	}

	@Override
	public String getDirectory() {
		return this.path;
	}

	protected void setDirectory(String path) {
		this.path = path;
	}

	@Serializer
	public Map<String, Object> serialize() {
		// Returns the live value map, nested Section values included.
		return map;
	}

	private <T> List<T> cast(List<?> list, Class<T> type) {
		// This is an unchecked cast: no element is converted, and type is not used at run time.
		return (List<T>) list;
	}
}
