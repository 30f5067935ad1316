/*
 * A single shared Countly client sends sessions, events and user details to a server as GET
 * requests. init must run first: it takes the device id from CountlyStore and builds the
 * EventQueue, and every other method uses those fields. recordEvent adds to the queue and sends
 * the whole queue as one "events" request once 10 are waiting. onStop sends any remaining events
 * and then the session end. Every request goes through send, which builds the full URL on the
 * caller's thread and hands it to one background thread, so requests leave in the order they were
 * made.
 */
package count.ly;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.util.Log;

/**
 * The module's own Countly client: sends sessions, events and user details to a Countly server's
 * "/i" endpoint.
 */
public class Countly {
	private static final String LCAT = "Countly";
	/** Queued events are sent as one request once this many are waiting. */
	private static final int EVENT_QUEUE_SIZE_THRESHOLD = 10;
	/**
	 * Created eagerly. Every caller and test reaches the same fields and the same sender through
	 * sharedInstance.
	 */
	private static final Countly sharedInstance_ = new Countly();

	/** Sends the requests one at a time, in order, off the main thread. */
	final ExecutorService sender_ = Executors.newSingleThreadExecutor();

	private String serverURL_;
	private String appKey_;
	private String deviceId_;
	private EventQueue eventQueue_;
	/**
	 * Whole seconds from currentTimestamp, read again by onStop to work out the session length.
	 */
	private int sessionStart_;

	public static Countly sharedInstance() {
		return sharedInstance_;
	}

	/**
	 * Each call makes a new store and a new queue. The server URL is used as given, so it must not
	 * end with "/" or the path becomes "//i".
	 */
	public void init(Context context, String serverURL, String appKey) {
		CountlyStore countlyStore = new CountlyStore(context);
		serverURL_ = serverURL;
		appKey_ = appKey;
		deviceId_ = countlyStore.deviceId();
		eventQueue_ = new EventQueue(countlyStore);
	}

	public void onStart() {
		sessionStart_ = currentTimestamp();
		send("begin_session=1");
	}

	public void onStop() {
		// The events go out before end_session, and the single sender keeps that order. An empty
		// queue sends no events request.
		if (eventQueue_.size() > 0) {
			send("events=" + eventQueue_.events());
		}
		// Both timestamps are truncated seconds. Starting at 1000.5 s (1000) and stopping at
		// 1001.2 s (1001) gives a duration of 1, although only 0.7 s passed.
		send("end_session=1&session_duration=" + (currentTimestamp() - sessionStart_));
	}

	public void recordEvent(String key, int count) {
		recordEvent(key, null, count, 0);
	}

	public void recordEvent(String key, int count, double sum) {
		recordEvent(key, null, count, sum);
	}

	public void recordEvent(String key, Map<String, String> segmentation, int count) {
		recordEvent(key, segmentation, count, 0);
	}

	public void recordEvent(String key, Map<String, String> segmentation, int count, double sum) {
		eventQueue_.recordEvent(key, segmentation, count, sum);
		// The size is checked after adding, so the 10th recorded event is the one that triggers
		// the send.
		if (eventQueue_.size() >= EVENT_QUEUE_SIZE_THRESHOLD) {
			send("events=" + eventQueue_.events());
		}
	}

	public void setUserData(Map<String, String> data) {
		setUserData(data, null);
	}

	/**
	 * Sends the user's details, the custom ones under "custom"; a null data sends only those.
	 */
	public void setUserData(Map<String, String> data, Map<String, String> customData) {
		// A null data gives an empty object, so a call with only customData sends
		// {"custom":{...}}.
		JSONObject userDetails = (data == null) ? new JSONObject() : new JSONObject(data);
		if (customData != null) {
			try {
				// A JSONException here is swallowed, and the details are then sent without
				// "custom".
				userDetails.put("custom", new JSONObject(customData));
			} catch (JSONException ignored) {
			}
		}
		// The JSON is URL-encoded so that its quotes, braces and commas survive in the query
		// string.
		send("user_details=" + URLEncoder.encode(userDetails.toString(), StandardCharsets.UTF_8));
	}

	static int currentTimestamp() {
		// Integer division drops the milliseconds; for example, 1999 ms gives 1.
		return (int) (System.currentTimeMillis() / 1000L);
	}

	private void send(String params) {
		// The app key is encoded, but the device id is not. That id comes from
		// CountlyStore.deviceId, which only ever stores a UUID string. The timestamp is taken
		// here, when the request is queued, not when it is sent.
		final String url = serverURL_ + "/i?app_key=" + URLEncoder.encode(appKey_, StandardCharsets.UTF_8)
				+ "&device_id=" + deviceId_ + "&timestamp=" + currentTimestamp() + "&" + params;
		// A failed or refused request is only logged. It is not retried or put back in the queue.
		sender_.execute(() -> {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				// getResponseCode makes the connection, sends the GET request and reads the status
				// line. Only 200 counts as success.
				int code = connection.getResponseCode();
				connection.disconnect();
				if (code != HttpURLConnection.HTTP_OK) {
					Log.e(LCAT, "Server answered " + code + " to " + url);
				}
			} catch (IOException e) {
				Log.e(LCAT, "Unable to send " + url, e);
			}
		});
	}
}
