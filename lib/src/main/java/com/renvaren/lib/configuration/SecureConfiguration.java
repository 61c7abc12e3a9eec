/*
 * Binds each instance to one file, tracked in a static set shared by all instances, so a second
 * instance for an equal File is refused until the first is closed. Loading and saving go only
 * through the no-argument methods with the bound file; close releases the file and makes later
 * loads and saves throw IllegalStateException.
 */
package com.renvaren.lib.configuration;

import com.renvaren.lib.configuration.serializer.SerializerNotFoundException;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.Validate;

public class SecureConfiguration extends FileConfiguration {

	private static final Set<File> registeredFiles = new HashSet<File>();

	private File file;
	private boolean closed = false;

	public SecureConfiguration(File file) {
		Validate.notNull(file, "File cannot be null.");
		// File.equals compares path names, so two different spellings of one file both pass.
		if (registeredFiles.contains(file)) {
			throw new SecurityException("The file is binded.");
		}
		this.file = file;
		registeredFiles.add(file);
	}

	@Override
	public void load(File file) {
		if (closed) {
			throw new IllegalStateException();
		}
		throw new UnsupportedOperationException();
	}

	@Override
	public void save(File file) {
		if (closed) {
			throw new IllegalStateException();
		}
		throw new UnsupportedOperationException();
	}

	public void load() throws IOException {
		if (closed) {
			throw new IllegalStateException();
		}
		super.load(file);
	}

	public void save() throws SerializerNotFoundException, IOException {
		if (closed) {
			throw new IllegalStateException();
		}
		super.save(file);
	}

	public void close() {
		registeredFiles.remove(file);
		closed = true;
	}
}
