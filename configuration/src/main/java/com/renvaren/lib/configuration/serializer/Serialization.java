/*
 * Turns a RootSection's map into YAML text with comment lines. serializeMap and serializeList call
 * each other on nested maps, lists and arrays, and send any value that is neither null nor a basic
 * type to serializeObject, which calls the object's @Serializer method and serializes the Map it
 * returns. The result is dumped, and serializeComment puts each top-level key's comment above its
 * line. One object without such a method makes the whole call fail with
 * SerializerNotFoundException.
 */
package com.renvaren.lib.configuration.serializer;

import com.renvaren.lib.configuration.RootSection;
import com.renvaren.lib.configuration.deserializer.Deserialization;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public class Serialization {
	
	public static final Yaml yaml = new Yaml(new SafeConstructor());
	/**
	 * Values of these classes, and null, are written as they are. Anything else goes through
	 * serializeObject.
	 */
	public static final List<Class<?>> DEFAULT_SERIALIZABLE_TYPES = Arrays.asList(String.class, Byte.class, Character.class, Double.class, Float.class, Integer.class, Long.class, Short.class, Boolean.class);
	
	public static String serialize(RootSection configuration) throws SerializerNotFoundException {
		return serializeComment(serializeMap(configuration.getMap()), configuration);
	}
	
	/**
	 * Works on a copy, and nested lists and maps are copied again by toList and deserializeKey, so
	 * the caller's map is left unchanged.
	 */
	private static Map<String, Object> serializeMap(Map<String, Object> map) throws SerializerNotFoundException {		
		Map<String, Object> copy = new HashMap<>(map);

		for(Entry<String, Object> entry : copy.entrySet()) {
			if((entry.getValue() instanceof List) || (entry.getValue() instanceof Object[])) {
				entry.setValue(serializeList(Deserialization.toList(entry.getValue())));
				continue;
			}
			if(entry.getValue() instanceof Map) {
				entry.setValue(serializeMap(Deserialization.deserializeKey((Map<?, ?>) entry.getValue())));
				continue;
			}
			// Null and the basic types stay as they are: Integer 5 is kept, while a value of any
			// other class goes to serializeObject.
			if(entry.getValue() != null && !DEFAULT_SERIALIZABLE_TYPES.contains(entry.getValue().getClass())) {
				entry.setValue(serializeObject(entry.getValue()));
				continue;
			}
		}
		return copy;
	}

	/**
	 * Only methods the object's own class declares are searched, the return type must be exactly
	 * Map, and the method is called with no arguments.
	 */
	private static Map<String, Object> serializeObject(Object object) throws SerializerNotFoundException {
		Class<?> clazz = object.getClass();		
		
		for(Method method : clazz.getDeclaredMethods()) {
			if(method.getAnnotation(Serializer.class) == null) continue;
			if(method.getReturnType() != Map.class) continue;
			try {
				return serializeMap(Deserialization.deserializeKey((Map<?, ?>) method.invoke(object)));
			} catch(IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
				// A failed call, including an exception thrown inside the method, becomes the
				// cause of the SerializerNotFoundException.
				throw new SerializerNotFoundException(e);
			}
		}
		
		Map<String, Object> map = new HashMap<>();
		for(Field field : clazz.getDeclaredFields()) {
			try {
				map.put(field.getName(), field.get(object));
			} catch(IllegalArgumentException | IllegalAccessException e) {
				break;
			}
		}
		// This is reached whenever the class declares no @Serializer method that returns Map.
		throw new SerializerNotFoundException();
	}
	
	private static List<Object> serializeList(List<Object> list) throws SerializerNotFoundException {
		for(Object o : list) {
			int index = list.indexOf(o);
			if((o instanceof Collection) || (o instanceof Object[])) {
				list.set(index, serializeList(Deserialization.toList(o)));
				continue;
			}
			if(o instanceof Map) {
				list.set(index, serializeMap(Deserialization.deserializeKey((Map<?, ?>) o)));
				continue;
			}
			if(o != null && !DEFAULT_SERIALIZABLE_TYPES.contains(o.getClass())) {
				list.set(index, serializeObject(o));
			}
		}
		return list;
	}
	
	private static String serializeComment(Map<String, Object> map, RootSection configuration) {
		// The dump writes the keys in the map's order, each starting a line with neither a space
		// nor "-", which nested lines and list items start with.
		List<String> keys = new ArrayList<>(map.keySet());
		// index counts the top-level keys passed so far: with lines "a: 1", "b:", "  c: 2" and
		// keys a and b, a's comment goes above the first line, b's above the second, and the third
		// is skipped.
		int index = 0;
		
		// The dump ends its lines with "\n" on every platform, so it is split on that.
		List<String> lines = Arrays.asList(yaml.dump(map).split("\n"));
		StringBuilder output = new StringBuilder();

		for(String line : lines) {
			if(index < keys.size() && !line.startsWith(" ") && !line.startsWith("-")) {
				String comment = configuration.getComment(keys.get(index++));
				if(comment != null) {
					output.append("# ");
					output.append(comment);
					output.append(System.lineSeparator());
				}
			}
			output.append(line);
			// Lines are rejoined with the platform separator, so on Windows the output uses "\r\n"
			// although the dump was split on "\n".
			output.append(System.lineSeparator());
		}
		return output.toString();
	}

}
