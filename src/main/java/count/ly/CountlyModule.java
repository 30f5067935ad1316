/*
 * Exposes Countly analytics to JavaScript through the shared Countly instance. start initializes
 * and starts it, and stopCount stops it. event and userData unpack a KrollDict of arguments and
 * pick the matching recordEvent or setUserData overload. start is the only method here that calls
 * init on the shared instance.
 */
package count.ly;

import java.util.HashMap;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;

public class CountlyModule extends KrollModule {
	private static final String LCAT = "CountlyModule";

	/**
	 * Only logs; the application's onCreate calls it once at startup.
	 */
	public static void onAppCreate(TiApplication app) {
		Log.d(LCAT, "inside onAppCreate");
	}

	public void start(String apiKey, String url) {
		Log.d(LCAT, "Start called");
		// Uses the current activity as context; note that init takes url before apiKey, the
		// reverse of this method's parameter order.
		Countly.sharedInstance().init(TiApplication.getAppCurrentActivity(), url, apiKey);
		Countly.sharedInstance().onStart();
	}

	public void stopCount() {
		Log.d(LCAT, "Stop Count called");
		Countly.sharedInstance().onStop();
	}

	/**
	 * name and count are required: name must be non-null for toString, and count must already be
	 * an Integer, because the cast unboxes it directly and fails on null or another numeric type.
	 */
	public void event(KrollDict args) {

		Log.d(LCAT, "Event Send called");
		String key;
		int count;
		double sum;

		HashMap<String, String> segmentation;

		Object keyObject = args.get("name");
		Object countObject = args.get("count");
		Object sumObject = args.get("sum");
		Object segmentationObject = args.get("segmentation");

		key = keyObject.toString();
		count = (int) countObject;

		// The overload is chosen by which optional keys are present; e.g. name "buy", count 2, sum
		// "9.5" and no segmentation leads to recordEvent("buy", 2, 9.5).
		if (segmentationObject != null) {
			segmentation = (HashMap<String, String>) segmentationObject;
			if (sumObject != null) {
				// sum is parsed from its string form, so both numeric and numeric-string values
				// are accepted.
				sum = Double.parseDouble(sumObject.toString());
				Countly.sharedInstance().recordEvent(key, segmentation, count, sum);
			} else {
				Countly.sharedInstance().recordEvent(key, segmentation, count);
			}
		} else {
			if (sumObject != null) {
				sum = Double.parseDouble(sumObject.toString());
				Countly.sharedInstance().recordEvent(key, count, sum);
			} else {
				Countly.sharedInstance().recordEvent(key, count);
			}
		}
	}

	/**
	 * userData is cast without a null check; customUserData is optional, and when present it
	 * selects the two-argument setUserData.
	 */
	public void userData(KrollDict args) {
		Log.d(LCAT, "UserData Send called");
		HashMap<String, String> userData;
		HashMap<String, String> customUserData;

		Object userDataObject = args.get("userData");
		Object customUserDataObject = args.get("customUserData");

		userData = (HashMap<String, String>) userDataObject;

		if (customUserDataObject != null) {
			customUserData = (HashMap<String, String>) customUserDataObject;
			Countly.sharedInstance().setUserData(userData, customUserData);
		} else {
			Countly.sharedInstance().setUserData(userData);
		}
	}
}
