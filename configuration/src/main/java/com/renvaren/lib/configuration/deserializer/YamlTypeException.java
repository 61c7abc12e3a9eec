package com.renvaren.lib.configuration.deserializer;

/**
 * Class thrown for case of the object type is not what necessary.
 */
public class YamlTypeException extends Exception {

	private static final long serialVersionUID = 158142546212578199L;

}
