package co.lanica.platino;

import org.appcelerator.titanium.TiApplication;

/** Stand-in for the Platino game engine's module: its start-up hook does nothing here. */
public class ColanicaplatinoModule {
	public static void onAppCreate(TiApplication app) {
	}
}
