/*
 * Stores the event queue as a single JSON array string under one key in private SharedPreferences.
 * Every change reads the whole array, edits it as a list of Event objects and writes the whole
 * array back with commit, so the stored order stays oldest first. The device id lives in the same
 * preferences and is created on the first call that needs it.
 */
package count.ly;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the queued events, oldest first, and this device's id in SharedPreferences, so both
 * outlive the process.
 */
class CountlyStore {
	private static final String PREFERENCES = "COUNTLY_STORE";
	private static final String EVENTS = "EVENTS";
	private static final String DEVICE_ID = "DEVICE_ID";

	private final SharedPreferences preferences_;

	CountlyStore(Context context) {
		preferences_ = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * Each element comes back as its JSON text through optString, in stored order.
	 */
	String[] events() {
		JSONArray stored = storedEvents();
		String[] events = new String[stored.length()];
		for (int i = 0; i < events.length; i++) {
			events[i] = stored.optString(i);
		}
		return events;
	}

	/**
	 * Each stored object is rebuilt through Event.fromJSON, so missing fields get that method's
	 * defaults.
	 */
	List<Event> eventsList() {
		JSONArray stored = storedEvents();
		List<Event> events = new ArrayList<Event>();
		for (int i = 0; i < stored.length(); i++) {
			events.add(Event.fromJSON(stored.optJSONObject(i)));
		}
		return events;
	}

	/**
	 * List.remove drops only the first element equal under Event.equals. If the store holds the
	 * same event twice and eventsToRemove names it once, one copy stays.
	 */
	void removeEvents(Collection<Event> eventsToRemove) {
		List<Event> events = eventsList();
		for (Event event : eventsToRemove) {
			events.remove(event);
		}
		saveEvents(events);
	}

	/**
	 * The new event is appended at the end, which keeps the oldest-first order.
	 */
	void addEvent(String key, Map<String, String> segmentation, int timestamp, int count, double sum) {
		List<Event> events = eventsList();
		events.add(new Event(key, segmentation, timestamp, count, sum));
		saveEvents(events);
	}

	/**
	 * Settings.Secure.ANDROID_ID may be null, so the id is made once here and kept.
	 */
	String deviceId() {
		String deviceId = preferences_.getString(DEVICE_ID, null);
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
			// commit writes synchronously, so the id is already stored when this method returns
			// and later calls read the same one.
			preferences_.edit().putString(DEVICE_ID, deviceId).commit();
		}
		return deviceId;
	}

	private JSONArray storedEvents() {
		try {
			// "[]" is the value when nothing is stored yet. Text that does not parse is treated as
			// empty, and the next save overwrites it.
			return new JSONArray(preferences_.getString(EVENTS, "[]"));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	private void saveEvents(List<Event> events) {
		JSONArray array = new JSONArray();
		for (Event event : events) {
			array.put(event.toJSON());
		}
		// The whole array replaces the old one. A write between this method's read and this commit
		// would be lost.
		preferences_.edit().putString(EVENTS, array.toString()).commit();
	}
}
