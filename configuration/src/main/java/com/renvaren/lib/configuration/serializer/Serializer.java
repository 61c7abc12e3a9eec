/*
 * Runtime marker for the no-argument method that returns an object's Map.
 */
package com.renvaren.lib.configuration.serializer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Serializer {}
