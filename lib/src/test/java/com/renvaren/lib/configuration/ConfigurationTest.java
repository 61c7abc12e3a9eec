/*
 * These tests build configuration trees in code and check how they behave. A FileConfiguration
 * root holds Sections that know their parent, root and dotted directory. The tests cover typed
 * reads that return null or zero on a type mismatch, and removal that detaches a section. They
 * also cover how a taken key is renamed, where comments may go, how a child's path is checked
 * against its parent, and dotted paths set from the root.
 */
package com.renvaren.lib.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

public class ConfigurationTest {

	@Test
	public void buildsATreeInCode() {
		FileConfiguration root = new FileConfiguration();
		Configuration server = root.createSection("server");
		Configuration world = server.createSection("world");
		assertEquals("server", server.getName());
		// The directory is the dotted path from the root, with the root adding nothing, so
		// "server" gives ".server" and its child "world" gives ".server.world".
		assertEquals(".server", server.getDirectory());
		assertEquals(".server.world", world.getDirectory());
		assertSame(server, world.getParent());
		assertSame(root, world.getRootConfiguration());
		assertSame(world, root.getChildrenConfiguration("server.world"));

		world.createOption("port", 25565);
		world.setOption("ratio", 0.5D);
		world.setOption("names", Arrays.asList("a", "b"));
		world.setOption("ports", Arrays.asList(1, 2));
		assertEquals(25565, world.getInteger("port"));
		assertEquals(0.5D, world.getDouble("ratio"), 0);
		// Typed getters do not convert between types: "port" holds an Integer, so getDouble gives
		// 0.0 rather than 25565.0.
		assertEquals(0.0D, world.getDouble("port"), 0);
		assertEquals(Integer.valueOf(25565), world.get("port", Integer.class));
		// With a class argument, get returns null when the stored value is not an instance of that
		// class.
		assertNull(world.get("port", String.class));
		assertEquals(Arrays.asList(1, 2), world.getIntegerList("ports"));
		// A list of integers read as strings gives null, not a converted list.
		assertNull(world.getStringList("ports"));
		assertEquals(Arrays.asList("a", "b"), world.getList("names", String.class));

		assertEquals(25565, world.removeOption("port"));
		assertNull(world.get("port"));
		// removeOption does not remove a section: "world" is a section, so it returns null and
		// leaves it in place for removeSection.
		assertNull(server.removeOption("world"));
		assertSame(world, server.removeSection("world"));
		assertNull(server.getConfiguration("world"));
		// A removed section becomes its own root, with no parent and an empty directory.
		assertNull(world.getParent());
		assertSame(world, world.getRootConfiguration());
		assertEquals("", world.getDirectory());
	}

	@Test
	public void aTakenKeyGoesToItsFirstFreeNumberedVariant() {
		Section section = new Section();
		section.setOption("port", 1);
		section.setOption("port", 2);
		section.setOption("port", 3);
		// setOption does not overwrite a taken key. The second "port" goes to "port0" and the
		// third goes to "port1".
		assertEquals(1, section.get("port"));
		assertEquals(2, section.get("port0"));
		assertEquals(3, section.get("port1"));
	}

	@Test
	public void aCommentIsSetOnlyOnAHeldKey() {
		Section section = new Section();
		section.setOption("a", 1);
		assertTrue(section.setComment("a", "x"));
		assertEquals("x", section.getComment("a"));
		// setComment returns false for a key the section does not hold, and it stores nothing.
		assertFalse(section.setComment("b", "y"));
		assertFalse(section.getComments().containsKey("b"));
	}

	@Test
	public void aChildPathMustFitItsParentAndRoot() {
		FileConfiguration root = new FileConfiguration();
		Configuration server = root.createSection("server");
		// The path ".other.x" does not pass through its parent ".server", and "x.server.y" does
		// not start at the root, so both constructors throw.
		assertThrows(InvalidConfigurationException.class, () -> new Section(".other.x", root, server));
		assertThrows(InvalidConfigurationException.class, () -> new Section("x.server.y", root, server));
		// A section built from plain maps has no parent, so its child's name is just "x".
		assertEquals("x", new Section(new HashMap<String, Object>(), new HashMap<String, String>()).createSection("x").getName());
	}

	@Test
	public void dottedPathsOnARoot() {
		FileConfiguration root = new FileConfiguration();
		// A dotted key set on the root creates the "server" section on the way down.
		root.setOption("server.port", 25565);
		root.setOption("name", "x");
		assertEquals(25565, root.get("server.port"));
		assertEquals(25565, root.getConfiguration("server").get("port"));
		assertEquals("x", root.get("name"));
		// A path that runs through a plain value such as the string "name" gives null.
		assertNull(root.get("name.port"));
		root.resetConfiguration();
		assertTrue(root.getKeys().isEmpty());
	}
}
