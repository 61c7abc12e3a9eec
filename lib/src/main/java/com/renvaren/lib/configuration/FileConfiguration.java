/*
 * Reads configuration text into this root's map and rescans the same text for "# " comment lines
 * on top-level keys; save serializes the whole tree into a file. In load the map must be set
 * before comments are parsed, because a comment is kept only for a key the map already holds.
 */
package com.renvaren.lib.configuration;

import com.renvaren.lib.configuration.deserializer.Deserialization;
import com.renvaren.lib.configuration.serializer.Serialization;
import com.renvaren.lib.configuration.serializer.SerializerNotFoundException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

public class FileConfiguration extends RootSection {

	public FileConfiguration() {
		super();
	}

	public FileConfiguration(Map<String, Object> map) {
		super(map);
	}

	public void load(File file) throws IOException {
		load(new InputStreamReader(new FileInputStream(file)));
	}

	public void load(Reader reader) throws IOException {
		BufferedReader input =
				(reader instanceof BufferedReader) ? (BufferedReader) reader
						: new BufferedReader(reader);
		StringBuilder builder = new StringBuilder();
		try {
			String line;

			while ((line = input.readLine()) != null) {
				// Blank lines are dropped, so the deserializer and the comment scan both see the
				// same blank-free text.
				if (line.length() == 0) {
					continue;
				}
				builder.append(line);
				builder.append('\n');
			}

			setMap(Deserialization.deserialize(builder.toString()));

			// A fresh reader over the buffered text is needed because input has already been read
			// to its end.
			setComments(parseComments(new BufferedReader(new StringReader(builder.toString())), getMap()));
		} finally {
			input.close();
		}
	}

	private Map<String, String> parseComments(BufferedReader input, Map<String, Object> map)
			throws IOException {
		Map<String, String> comments = new HashMap<String, String>();
		String comment = null;
		String line;

		while ((line = input.readLine()) != null) {
			// Only the last "# " line before a key counts: "# x", "# y", "a: 1" gives a the
			// comment y.
			if (line.startsWith("# ")) {
				comment = line.substring(2);
				continue;
			}
			// A top-level key's line starts with neither a space nor "-", and takes the comment
			// just above it. With "# x", "a: 1", "b: 2", a gets x and b gets none.
			String key = line.split(":")[0];
			if (!line.startsWith(" ") && !line.startsWith("-") && map.containsKey(key)) {
				comments.put(key, comment);
				comment = null;
			}
		}

		return comments;
	}

	public void save(File file) throws SerializerNotFoundException, IOException {
		// The file is opened, and so truncated, before serialization runs; the finally block
		// closes the writer even when serialize throws.
		Writer writer = new OutputStreamWriter(new FileOutputStream(file));
		try {
			writer.write(Serialization.serialize(this));
		} finally {
			writer.close();
		}
	}
}
