package org.appcelerator.titanium;

/** Stand-in for Titanium's stylesheet; the app's adds nothing to it. */
public class TiStylesheet {
}
