/*
 * Runtime-kept constructor marker whose values list the YAML keys it accepts.
 */
package com.renvaren.lib.configuration.deserializer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Deserializer {
	
	public String[] value();
	
}
