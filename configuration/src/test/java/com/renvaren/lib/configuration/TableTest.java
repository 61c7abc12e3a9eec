/*
 * Pins down what Table is expected to do when a key is put again: its value and attachment are
 * replaced, and the key, value and attachment sets follow.
 */
package com.renvaren.lib.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class TableTest {

	@Test
	public void putReplacesAKeyAndLookupsFindIt() {
		Table<String, Integer, String> table = new Table<String, Integer, String>();
		table.put("a", 1, "x");
		table.put("b", 2, "y");
		table.put("a", 3, "z");
		assertEquals(Integer.valueOf(3), table.getValue("a"));
		assertEquals("z", table.getAttachment("a", 3));
		// The attachment is looked up by key and value together, so the replaced value 1 no longer
		// finds one.
		assertNull(table.getAttachment("a", 1));
		assertEquals("y", table.getEntry("b").getAttachment());
		assertEquals(new HashSet<String>(Arrays.asList("a", "b")), table.getKeys());
		assertEquals(new HashSet<Integer>(Arrays.asList(3, 2)), table.getValues());
		assertEquals(new HashSet<String>(Arrays.asList("z", "y")), table.getAttachments());
		// An equal but distinct String must reach the same entry, so keys are expected to match by
		// equality, not identity.
		table.put(new String("a"), 4, "w");
		assertEquals(Integer.valueOf(4), table.getValue("a"));
		assertEquals(new HashSet<Integer>(Arrays.asList(4, 2)), table.getValues());

		assertEquals(Integer.valueOf(2), table.remove("b").getValue());
		assertNull(table.getValue("b"));
		// A second remove of the same key is expected to give null.
		assertNull(table.remove("b"));
	}
}
