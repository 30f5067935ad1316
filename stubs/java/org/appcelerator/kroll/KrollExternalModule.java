package org.appcelerator.kroll;

/** Stand-in for Titanium's external module interface. */
public interface KrollExternalModule {
	void bootstrap();
}
