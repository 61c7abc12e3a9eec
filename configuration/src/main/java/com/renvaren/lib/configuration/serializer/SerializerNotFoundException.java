/*
 * Checked exception Serialization throws when an object has no usable @Serializer method, or when
 * calling that method fails.
 */
package com.renvaren.lib.configuration.serializer;

public class SerializerNotFoundException extends Exception {

	private static final long serialVersionUID = -5855580738688906603L;

	public SerializerNotFoundException() {
		
	}

	public SerializerNotFoundException(String message) {
		super(message);
	}

	public SerializerNotFoundException(Throwable cause) {
		super(cause);
	}

	public SerializerNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
