package com.renvaren.lib.configuration;

/**
 * This is unchecked. It is thrown when a section's path does not fit its parent and root.
 */
public class InvalidConfigurationException extends RuntimeException {

	private static final long serialVersionUID = -3027481645208561203L;

	public InvalidConfigurationException() {
		
	}
	
}
