package org.appcelerator.kroll.runtime.v8;

import org.appcelerator.kroll.KrollExternalModule;
import org.appcelerator.kroll.KrollRuntime;

/**
 * Stand-in for Titanium's V8 runtime. V8 is not rebuilt, so no JavaScript runs and the external
 * modules and CommonJS providers it is given are not loaded.
 */
public class V8Runtime extends KrollRuntime {
	public void addExternalModule(String libName, Class<? extends KrollExternalModule> moduleClass) {
	}

	public static void addExternalCommonJsModule(String id, Class<?> sourceProvider) {
	}
}
