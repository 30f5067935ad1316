package facebook;

import org.appcelerator.kroll.KrollExternalModule;

/** Stand-in for the Facebook module's bootstrap, which goes to native code that V8 would load. */
public class FacebookBootstrap implements KrollExternalModule {
	@Override
	public void bootstrap() {
	}
}
