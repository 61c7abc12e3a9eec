/*
 * These tests load YAML text into a FileConfiguration, save it to a temporary file and load it
 * back. They check that comments, nested sections, lists and null values survive the round trip.
 * They also check that a value with no serializer makes save throw. Classes registered with
 * Deserialization are built from matching maps and written back through their @Serializer method.
 * SecureConfiguration holds one file until closed.
 */
package com.renvaren.lib.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.renvaren.lib.configuration.deserializer.Deserialization;
import com.renvaren.lib.configuration.deserializer.Deserializer;
import com.renvaren.lib.configuration.deserializer.YamlTypeException;
import com.renvaren.lib.configuration.serializer.Serializer;
import com.renvaren.lib.configuration.serializer.SerializerNotFoundException;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileConfigurationTest {

	/**
	 * Only "name" has a comment line above it; "server" nests two maps deep and "items" is a flow
	 * list.
	 */
	private static final String YAML = "# The name.\nname: x\nserver:\n  port: 25565\n  world:\n    seed: 7\nitems: [1, 2]\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void loadsSectionsListsAndComments() throws Exception {
		FileConfiguration configuration = new FileConfiguration();
		configuration.load(new StringReader(YAML));
		assertEquals("x", configuration.getString("name"));
		assertEquals("The name.", configuration.getComment("name"));
		// A comment belongs to the key directly below it, so "server" has none.
		assertNull(configuration.getComment("server"));
		assertEquals(25565, configuration.get("server.port"));
		assertEquals(7, configuration.get("server.world.seed"));
		assertEquals(Arrays.asList(1, 2), configuration.getIntegerList("items"));
		FileConfiguration empty = new FileConfiguration();
		// A document that holds only a comment loads as an empty configuration.
		empty.load(new StringReader("# Nothing yet.\n"));
		assertTrue(empty.getKeys().isEmpty());
	}

	@Test
	public void savesAndLoadsBackTheSameValues() throws Exception {
		FileConfiguration configuration = new FileConfiguration();
		configuration.load(new StringReader(YAML));
		configuration.setOption("server.world.online", true);
		// A nested list may hold a null and a map; the map loads back as a Configuration.
		configuration.setOption("lists", Arrays.asList(Arrays.asList("a", null), Collections.singletonMap("k", 0.5D)));
		// A null value is saved, and its key is still present after loading.
		configuration.setOption("none", null);
		configuration.setComment("items", "The items.");
		File file = folder.newFile();
		configuration.save(file);

		String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		// A comment is written on the line above its key, and the list stays in flow style.
		assertTrue(text, text.contains("# The items.\nitems: [1, 2]\n"));
		assertTrue(text, text.contains("# The name.\nname: x\n"));
		// Split with -1 keeps trailing empty pieces, so pieces minus one counts every '#'. Exactly
		// two means only the two set comments were written.
		assertEquals(2, text.split("#", -1).length - 1);
		FileConfiguration loaded = new FileConfiguration();
		loaded.load(file);
		assertEquals("The items.", loaded.getComment("items"));
		assertEquals("The name.", loaded.getComment("name"));
		assertEquals(Arrays.asList(1, 2), loaded.getIntegerList("items"));
		assertEquals(7, loaded.get("server.world.seed"));
		assertEquals(true, loaded.get("server.world.online"));
		assertEquals(Arrays.asList("a", null), loaded.getList("lists").get(0));
		assertTrue(loaded.getKeys().contains("none"));
		assertEquals(0.5D, ((Configuration) loaded.getList("lists").get(1)).getDouble("k"), 0);
	}

	@Test
	public void aValueWithoutSerializerIsNotSaved() {
		FileConfiguration configuration = new FileConfiguration();
		configuration.setOption("object", new Object());
		assertThrows(SerializerNotFoundException.class, () -> configuration.save(folder.newFile()));
	}

	@Test
	public void registeredClassesLoadAndSave() throws Exception {
		// Point and Label both declare the keys x and y. Integer values should give a Point, while
		// strings, which Point's constructor rejects with YamlTypeException, should give a Label.
		Deserialization.registerClass(Point.class);
		Deserialization.registerClass(Label.class);
		FileConfiguration configuration = new FileConfiguration();
		// "other" matches no registered class and "empty" has no keys, so both load as
		// Configuration sections.
		configuration.load(new StringReader("point: {x: 1, y: 2}\nlabel: {x: a, y: b}\nother: {z: 1}\nempty: {}\n"));
		assertEquals(2, configuration.get("point", Point.class).y);
		assertTrue(configuration.get("label") instanceof Label);
		assertEquals(1, configuration.getConfiguration("other").getInteger("z"));
		assertTrue(configuration.get("empty") instanceof Configuration);

		// Label has no @Serializer method, so it is removed before saving.
		configuration.removeOption("label");
		File file = folder.newFile();
		configuration.save(file);
		FileConfiguration loaded = new FileConfiguration();
		loaded.load(file);
		assertEquals(1, loaded.get("point", Point.class).x);
	}

	@Test
	public void secureConfigurationHoldsItsFileAlone() throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), "a: 1\n".getBytes("UTF-8"));
		// While this instance is open, a second SecureConfiguration on the same file throws
		// SecurityException. load and save with a file argument are unsupported.
		SecureConfiguration configuration = new SecureConfiguration(file);
		configuration.load();
		configuration.setOption("b", 2);
		configuration.save();
		assertThrows(SecurityException.class, () -> new SecureConfiguration(file));
		assertThrows(UnsupportedOperationException.class, () -> configuration.load(file));
		assertThrows(UnsupportedOperationException.class, () -> configuration.save(file));

		// After close, load and save throw IllegalStateException, and the file can be opened
		// again.
		configuration.close();
		assertThrows(IllegalStateException.class, configuration::load);
		assertThrows(IllegalStateException.class, configuration::save);
		SecureConfiguration again = new SecureConfiguration(file);
		again.load();
		// The new instance sees both the original "a" and the saved "b".
		assertEquals(1, again.get("a"));
		assertEquals(2, again.get("b"));
		again.close();
	}

	/**
	 * Point is built from a map only when x and y are both Integers, and it serializes back to a
	 * map with the same keys.
	 */
	public static class Point {
		final int x, y;

		@Deserializer({"x", "y"})
		public Point(Map<String, Object> map) throws YamlTypeException {
			if (!(map.get("x") instanceof Integer) || !(map.get("y") instanceof Integer)) {
				throw new YamlTypeException();
			}
			x = (Integer) map.get("x");
			y = (Integer) map.get("y");
		}

		@Serializer
		public Map<String, Object> serialize() {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("x", x);
			map.put("y", y);
			return map;
		}
	}

	/**
	 * Label accepts any map and has no serializer.
	 */
	public static class Label {
		@Deserializer({"y", "x"})
		public Label(Map<String, Object> map) {
		}
	}
}
