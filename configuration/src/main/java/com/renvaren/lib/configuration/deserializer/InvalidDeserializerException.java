/*
 * Unchecked exception Deserialization throws when a matching constructor cannot be called or fails
 * with anything but YamlTypeException.
 */
package com.renvaren.lib.configuration.deserializer;

public class InvalidDeserializerException extends RuntimeException {

	private static final long serialVersionUID = 466825165001425032L;

	public InvalidDeserializerException() {
		
	}

	public InvalidDeserializerException(String message) {
		super(message);
	}

	public InvalidDeserializerException(Throwable cause) {
		super(cause);
	}

	public InvalidDeserializerException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
