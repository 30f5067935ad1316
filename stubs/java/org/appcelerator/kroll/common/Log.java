/*
 * Each method passes its tag, message and throwable on unchanged.
 */
package org.appcelerator.kroll.common;

/** Stand-in for Titanium's Log, onto android.util.Log. */
public class Log {
	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable t) {
		android.util.Log.e(tag, msg, t);
	}
}
