package org.appcelerator.kroll;

import android.content.Context;

/** Stand-in for Titanium's KrollRuntime: V8 is not rebuilt, so init starts nothing. */
public abstract class KrollRuntime {
	public static void init(Context context, KrollRuntime runtime) {
	}
}
