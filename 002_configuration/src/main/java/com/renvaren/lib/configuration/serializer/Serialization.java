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

/**
 * Writes a RootSection as YAML text, placing top-level comments as "# " lines above their keys.
 */
public class Serialization {
	
	public static final Yaml yaml = new Yaml(new SafeConstructor());
	/**
	 * Values of these classes are written as they are. Anything else goes through serializeObject.
	 */
	public static final List<Class<?>> DEFAULT_SERIALIZABLE_TYPES = Arrays.asList(String.class, Byte.TYPE, Character.TYPE, Double.TYPE, Float.TYPE, Integer.TYPE, Long.TYPE, Short.TYPE, Boolean.TYPE);
	
	public static String serialize(RootSection configuration) throws SerializerNotFoundException {
		// The map is dumped first, and the comment lines are added to the resulting text
		// afterwards.
		return serializeComment(serializeMap(configuration.getMap()), configuration);
	}
	
	private static Map<String, Object> serializeMap(Map<String, Object> map) throws SerializerNotFoundException {		
		// Works on a shallow copy, so the configuration's own map keeps its original values.
		Map<String, Object> copy = new HashMap<>(map);

		for(Entry<String, Object> entry : copy.entrySet()) {
			if((entry.getValue() instanceof List) || (entry.getValue() instanceof Object[])) {
				entry.setValue(serializeList(Arrays.asList(entry.getValue())));
				continue;
			}
			if(entry.getValue() instanceof Map) {
				// Nested map keys are turned into strings before recursing.
				entry.setValue(serializeMap(Deserialization.deserializeKey((Map<?, ?>) entry.getValue())));
				continue;
			}
			if(!DEFAULT_SERIALIZABLE_TYPES.contains(entry.getValue().getClass())) {
				entry.setValue(serializeObject(entry.getValue()));
				continue;
			}
		}
		return copy;
	}

	private static Map<String, Object> serializeObject(Object object) throws SerializerNotFoundException {
		Class<?> clazz = object.getClass();		
		
		for(Method method : clazz.getDeclaredMethods()) {
			if(method.getAnnotation(Serializer.class) == null) continue;
			// The declared return type must be exactly Map. A method declared to return HashMap is
			// skipped.
			if(method.getReturnType() != Map.class) continue;
			try {
				return Deserialization.deserializeKey((Map<?, ?>) method.invoke(object));
			} catch(IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
				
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
		// This is reached whenever no @Serializer method returned a value.
		throw new SerializerNotFoundException();
	}
	
	private static List<Object> serializeList(List<Object> list) throws SerializerNotFoundException {
		for(Object o : list) {
			int index = list.indexOf(o);
			if((o instanceof Collection) || (o instanceof Object[])) {
				list.set(index, serializeList(Arrays.asList(o)));
				continue;
			}
			list.set(index, serializeObject(o));
		}
		return list;
	}
	
	private static String serializeComment(Map<String, Object> map, RootSection configuration) {
		List<Integer> indexs = new ArrayList<>();
		
		for(String key : map.keySet()) {
			if(configuration.getMap().keySet().contains(key)) {
				indexs.add(new ArrayList<String>(map.keySet()).indexOf(key));
			}
		}
		int index = 0;
		
		// The dump is split on the platform line separator.
		List<String> lines = Arrays.asList(yaml.dump(map).split(System.lineSeparator()));
		List<String> comments = new ArrayList<>(configuration.getComments().values());
		StringBuilder output = new StringBuilder();

		for(String line : lines) {
			if(indexs.contains(index)) {
				if(comments.get(index) == null) {
					output.append(line);
					output.append(System.lineSeparator());
					continue;
				}
				// The comment goes on its own line directly above the key's line.
				output.append("# ");
				output.append(comments.get(index));
				output.append(System.lineSeparator());
				output.append(line);
				output.append(System.lineSeparator());
				continue;
			}
			output.append(line);
			output.append(System.lineSeparator());
		}
		return output.toString();
	}

}
