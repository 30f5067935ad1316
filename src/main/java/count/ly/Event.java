/*
 * Holds one recorded event and converts it to and from the JSON that CountlyStore saves. toJSON
 * writes a "segmentation" key only when the map is non-null, and fromJSON gives null when that key
 * is absent, so null and empty segmentation survive a round trip as different values. equals and
 * hashCode cover all five fields, which lets CountlyStore.removeEvents find stored events by
 * value.
 */
package count.ly;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One recorded event, kept in CountlyStore as JSON and sent in that form.
 */
class Event {
	final String key;
	/**
	 * Null means no segmentation at all; this is the form recordEvent calls use when they pass no
	 * map.
	 */
	final Map<String, String> segmentation;
	/**
	 * Seconds, as given by the caller.
	 */
	final int timestamp;
	final int count;
	final double sum;

	Event(String key, Map<String, String> segmentation, int timestamp, int count, double sum) {
		this.key = key;
		this.segmentation = segmentation;
		this.timestamp = timestamp;
		this.count = count;
		this.sum = sum;
	}

	JSONObject toJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put("key", key);
			json.put("count", count);
			json.put("timestamp", timestamp);
			if (segmentation != null) {
				// The map's entries are written as one nested JSON object.
				json.put("segmentation", new JSONObject(segmentation));
			}
			// Put last, so a sum that is not a finite number, refused here, drops nothing else.
			json.put("sum", sum);
		} catch (JSONException ignored) {
		}
		return json;
	}

	static Event fromJSON(JSONObject json) {
		Map<String, String> segmentation = null;
		JSONObject segmentationJSON = json.optJSONObject("segmentation");
		if (segmentationJSON != null) {
			segmentation = new HashMap<String, String>();
			for (Iterator<String> keys = segmentationJSON.keys(); keys.hasNext();) {
				String key = keys.next();
				// optString turns any non-string value into its text, so every segmentation value
				// comes back as a String.
				segmentation.put(key, segmentationJSON.optString(key));
			}
		}
		// Missing fields default: key to "", timestamp and count to 0, and sum to 0. A sum that
		// toJSON could not write therefore reads back as 0.
		return new Event(json.optString("key"), segmentation, json.optInt("timestamp"), json.optInt("count"), json.optDouble("sum", 0));
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Event)) {
			return false;
		}
		Event event = (Event) other;
		// key must be non-null on this object; fromJSON never gives null here because it uses "".
		return key.equals(event.key) && Objects.equals(segmentation, event.segmentation)
				&& timestamp == event.timestamp && count == event.count && sum == event.sum;
	}

	@Override
	public int hashCode() {
		return Objects.hash(key, segmentation, timestamp, count, sum);
	}
}
