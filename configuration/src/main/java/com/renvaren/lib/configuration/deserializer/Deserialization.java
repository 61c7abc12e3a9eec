/*
 * Parses YAML text into a map with string keys and converts every nested level before its parent.
 * deserialize loads the text and passes each nested map to deserializeObject and each collection
 * or array to deserializeList, and these two call each other. deserializeObject offers the
 * converted map to the registered classes' @Deserializer constructors and falls back to a Section
 * when none accepts it. The class list is static and shared, so classes must be registered before
 * the text that needs them is read.
 */
package com.renvaren.lib.configuration.deserializer;

import com.renvaren.lib.configuration.Configuration;
import com.renvaren.lib.configuration.Section;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public class Deserialization {
	
	/**
	 * SafeConstructor makes the loader build only standard Java types such as maps, lists, strings
	 * and numbers, never arbitrary classes named in the text.
	 */
	private static Yaml yaml = new Yaml(new SafeConstructor());
	/**
	 * Searched in registration order, and the first accepting constructor wins, so a class
	 * registered twice simply appears twice.
	 */
	public static final List<Class<?>> classes = new ArrayList<Class<?>>();
	
	public static void registerClass(Class<?> clazz) {
		classes.add(clazz);
	}
	@SuppressWarnings("unchecked")
	public static Map<String, Object> deserializeKey(Map<?, ?> contents) {
		Map<String, Object> map = new HashMap<String, Object>();
		
		for(Entry<?, ?> entry : contents.entrySet()) {
			String key = entry.getKey().toString();
			Object value = entry.getValue();
			map.put(key, value);
		}
		return map;
	}

	/**
	 * A top-level YAML value that is not a mapping, such as a list, makes the cast fail with
	 * ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> deserialize(String contents) {
		// Empty text, or text of comments alone, loads as null and gives an empty map.
		Map<?, ?> loaded = (Map<?, ?>) yaml.load(contents);
		Map<String, Object> map = deserializeKey((loaded == null) ? new HashMap<String, Object>() : loaded);
		
		for(Entry<String, Object> entry : map.entrySet()) {
			if(entry.getValue() instanceof Map) {
				entry.setValue(deserializeObject(deserializeKey((Map<?, ?>) entry.getValue())));
				continue;
			}
			if((entry.getValue() instanceof Collection) || (entry.getValue() instanceof Object[])) {
				entry.setValue(deserializeList(toList(entry.getValue())));
				continue;
			}
		}
		return map;
	}
	
	/**
	 * Children are converted before the constructor search, so a constructor gets already built
	 * objects, lists and sections in its map.
	 */
	@SuppressWarnings("unchecked")
	private static Object deserializeObject(Map<String, Object> map) {
		for(Entry<String, Object> entry : map.entrySet()) {
			if(entry.getValue() instanceof Map) {
				entry.setValue(deserializeObject(deserializeKey((Map<?, ?>) entry.getValue())));
				continue;
			}
			if((entry.getValue() instanceof Collection) || (entry.getValue() instanceof Object[])) {
				entry.setValue(deserializeList(toList(entry.getValue())));
				continue;
			}
		}
		// Use the first registered constructor whose @Deserializer keys match the map's keys
		for(Class<?> clazz : classes) {
			
			for(Constructor<?> constructor : clazz.getDeclaredConstructors()) {
				Deserializer annotation = constructor.getAnnotation(Deserializer.class);
				if(annotation == null) continue;
				
				List<String> keys = Arrays.asList(annotation.value());
				
				if(equalsIgnoreOrder(map.keySet(), keys)) {
					try {
						// The converted map is the only argument, so a matching constructor with
						// any other parameter list fails with IllegalArgumentException.
						return constructor.newInstance(map);
					} catch(InstantiationException e) {
						throw new InvalidDeserializerException("The class must be neither an interface nor an abstract class", e);
					} catch(IllegalAccessException e) {
						throw new InvalidDeserializerException("The class must be public cannot access otherwise.", e);
					} catch(IllegalArgumentException e) {
						throw new InvalidDeserializerException("The constructor does not require necessary paramaters.", e);
					} catch(InvocationTargetException e) {
						// A YamlTypeException from the constructor counts as a rejection, and the
						// search goes on with the next constructor and class.
						if(e.getCause() instanceof YamlTypeException) continue;
						throw new InvalidDeserializerException("The constructor failed.", e.getCause());
					}
				}
			}
		}
		// No matching deserializer: keep the data as a plain section
		return deserializeAsSection(map);
	}
	
	/**
	 * set replaces an element without a structural change, so the for-each loop keeps running
	 * while nested items are converted in place.
	 */
	@SuppressWarnings("unchecked")
	private static List<Object> deserializeList(List<Object> list) {
		for(Object o : list) {
			int index = list.indexOf(o);
			
			if(o instanceof Map) {
				list.set(index, deserializeObject(deserializeKey((Map<?, ?>) o)));
				continue;
			}
			if((o instanceof Collection) || (o instanceof Object[])) {
				list.set(index, deserializeList(toList(o)));
				continue;
			}
		}
		return list;
	}
	
	/**
	 * Copies a collection or an array value into a list whose elements can be replaced.
	 */
	public static List<Object> toList(Object o) {
		return new ArrayList<Object>((o instanceof Collection) ? (Collection<?>) o : Arrays.asList((Object[]) o));
	}
	
	/**
	 * Turns each nested map that is still a Map into its own Section, one level at a time, before
	 * wrapping this map.
	 */
	@SuppressWarnings("unchecked")
	private static Configuration deserializeAsSection(Map<String, Object> map) {
		for(Entry<String, Object> entry : map.entrySet()) {
			if(entry.getValue() instanceof Map) {
				entry.setValue(deserializeAsSection(deserializeKey((Map<?, ?>) entry.getValue())));
				continue;
			}
		}
		return new Section(map);
	}

	@SuppressWarnings("unlikely-arg-type")
	private static <T> boolean equalsIgnoreOrder(Collection<T> set, Collection<T> anotherSet) {
		// An empty collection matches only another empty one.
		if(set.isEmpty() != anotherSet.isEmpty()) return false;
		// Each pair is checked both ways, so duplicates are ignored: annotation keys "b", "a", "a"
		// match map keys a and b.
		for(T t : set) {
			for(T u : anotherSet) {
				if((!set.contains(u)) || (!anotherSet.contains(t))) return false;
			}
		}
		return true;
	}
}
