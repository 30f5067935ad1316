/*
 * Registers Countly as a Kroll external module by handing its bootstrap straight to a native
 * method.
 */
package count.ly;

import org.appcelerator.kroll.KrollExternalModule;

public class CountlyBootstrap
    implements KrollExternalModule {

	@Override
    public void bootstrap() {
		nativeBootstrap();
	}

	// Implemented in native code.
	private native void nativeBootstrap();
}
