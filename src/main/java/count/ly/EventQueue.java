/*
 * Wraps a CountlyStore as a queue of pending analytics events. recordEvent stamps each event with
 * the current time and stores it. events drains the stored list into one URL-encoded JSON array
 * string, ready for sending. The store is shared with whoever created the queue and is exposed
 * through getCountlyStore.
 */
package count.ly;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class EventQueue {

	private final CountlyStore countlyStore_;

	EventQueue(CountlyStore countlyStore) {
		countlyStore_ = countlyStore;
	}

	int size() {
		// Counts through the store's events() array rather than eventsList.
		return countlyStore_.events().length;
	}

	String events() {
		List<Event> eventList = countlyStore_.eventsList();

		JSONArray eventArray = new JSONArray();
	    for (final Event e : eventList){
	        eventArray.put(e.toJSON());
	    }
		String result = eventArray.toString();

		// Events leave the store as soon as they are serialized, before encoding, so the returned
		// string is their only remaining copy.
		countlyStore_.removeEvents(eventList);

		try {
			// If encoding throws, the plain JSON string is returned unencoded.
			result = URLEncoder.encode(result, "UTF-8");
		} catch (UnsupportedEncodingException ignored) {
		}

		return result;
	}

	void recordEvent(final String key, final Map<String, String> segmentation, final int count, final double sum) {
        final int timestamp = Countly.currentTimestamp();

        countlyStore_.addEvent(key, segmentation, timestamp, count, sum);
    }

	CountlyStore getCountlyStore(){
		return countlyStore_;
	}
}
