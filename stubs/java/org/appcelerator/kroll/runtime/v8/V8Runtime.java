package org.appcelerator.kroll.runtime.v8;

import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.KrollExternalModule;
import org.appcelerator.kroll.KrollRuntime;

/**
 * Stand-in for Titanium's V8 runtime: keeps the external modules and CommonJS providers it is
 * given. V8 is not rebuilt, so no JavaScript runs and no module's bootstrap() is called.
 */
public class V8Runtime extends KrollRuntime {
	private static final Map<String, Class<?>> externalCommonJsModules = new HashMap<String, Class<?>>();
	private final Map<String, Class<? extends KrollExternalModule>> externalModules = new HashMap<String, Class<? extends KrollExternalModule>>();

	public void addExternalModule(String libName, Class<? extends KrollExternalModule> moduleClass) {
		externalModules.put(libName, moduleClass);
	}

	public static void addExternalCommonJsModule(String id, Class<?> sourceProvider) {
		externalCommonJsModules.put(id, sourceProvider);
	}
}
