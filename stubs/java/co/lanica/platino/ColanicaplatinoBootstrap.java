package co.lanica.platino;

import org.appcelerator.kroll.KrollExternalModule;

/** Stand-in for the Platino module's bootstrap, which goes to native code that V8 would load. */
public class ColanicaplatinoBootstrap implements KrollExternalModule {
	@Override
	public void bootstrap() {
	}
}
