package org.appcelerator.kroll;

import java.util.HashMap;

/** Stand-in for Titanium's KrollDict: the arguments a JavaScript call hands a module. */
public class KrollDict extends HashMap<String, Object> {
}
