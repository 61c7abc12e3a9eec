/*
 * Checks a root built from dotted option keys, a comment set on a child section, lookup of a
 * nested section by path, and the name of a child of an unnamed root.
 */
package com.renvaren.lib.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

public class SectionTest {

	@Test
	public void dottedPathsBuildSectionsOnARoot() {
		RootSection root = new RootSection();
		root.setOption("server.port", 25565);
		root.setOption("name", "x");
		Configuration server = root.getConfiguration("server");
		assertEquals("server", server.getName());
		assertEquals(25565, root.get("server.port"));
		assertEquals("x", root.get("name"));
		assertTrue(server.setComment("port", "The port."));
		assertEquals("The port.", server.getComment("port"));
		Configuration world = server.createSection("world");
		assertSame(world, root.getChildrenConfiguration("server.world"));
		// The unnamed root has an empty path, so the child's path is ".x". Its parent and root
		// segments are both "", which equal the root's name, so the child is named "x".
		assertEquals("x", new Section(new HashMap<String, Object>(), new HashMap<String, String>()).createSection("x").getName());
	}
}
