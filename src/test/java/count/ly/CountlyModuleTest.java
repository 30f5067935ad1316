/*
 * Each test starts the app's activity, a local CountlyServer on a free port, and the count.ly
 * module pointed at that server. Every test expects begin_session to arrive as the first request.
 * The received helper waits until the shared sender thread has answered every queued request and
 * then returns this app key's requests from the server's log. The tests cover the session length,
 * flushing events at stop, the 10-event threshold, user details with and without custom data, and
 * bad event arguments.
 */
package count.ly;

import static count.ly.AppLauncher.dict;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.jaltatec.tmxapp.TmxTrainingActivity;

import countly.server.CountlyServer;

@RunWith(RobolectricTestRunner.class)
public class CountlyModuleTest {
	private static final String APP_KEY = "test-key";
	/**
	 * JUnit creates a new instance for each test, so each test gets a new module.
	 * Countly.sharedInstance stays the same object throughout, and start points it at each test's
	 * server.
	 */
	private final CountlyModule countly = new CountlyModule();
	private TmxTrainingActivity activity;
	private CountlyServer server;

	@Before
	public void startAppAndServer() throws Exception {
		activity = Robolectric.setupActivity(TmxTrainingActivity.class);
		// Port 0 lets the operating system pick a free port, which port() then reports.
		server = new CountlyServer(0);
		countly.start(APP_KEY, "http://127.0.0.1:" + server.port());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** What the server kept of this device's requests, once every request sent so far is answered. */
	private List<Map<String, String>> received() throws Exception {
		// Waiting on an empty task works because the sender has only one thread. The wait throws
		// TimeoutException after 30 s.
		Countly.sharedInstance().sender_.submit(() -> { }).get(30, TimeUnit.SECONDS);
		Map<String, List<Map<String, String>>> devices = server.requests.get(APP_KEY);
		// Asserts that all requests came under a single device id.
		assertEquals(1, devices.size());
		return devices.values().iterator().next();
	}

	@Test
	public void sessionStartAndEndArriveWithDuration() throws Exception {
		// The sleep lasts more than a second, so the truncated start and end seconds differ by at
		// least 1.
		Thread.sleep(1100); // Countly counts real seconds; Robolectric's clock is not its clock.
		countly.stopCount();
		List<Map<String, String>> requests = received();
		// Only two requests arrive, because onStop skips the events request when the queue is
		// empty.
		assertEquals(2, requests.size());
		assertEquals("1", requests.get(0).get("begin_session"));
		assertEquals("1", requests.get(1).get("end_session"));
		assertTrue(Integer.parseInt(requests.get(1).get("session_duration")) >= 1);
	}

	@Test
	public void eventsOfEachFormArriveAtStop() throws Exception {
		countly.event(dict("name", "plain", "count", 1));
		countly.event(dict("name", "summed", "count", 2, "sum", "2.5"));
		countly.event(dict("name", "segmented", "count", 3, "segmentation", dict("game", "trivia")));
		countly.event(dict("name", "both", "count", 4, "segmentation", dict("level", "7"), "sum", 9));
		countly.stopCount();
		List<Map<String, String>> requests = received();
		// The three requests are begin_session, one request carrying all four events, then
		// end_session, in that order.
		assertEquals(3, requests.size());
		JSONArray events = new JSONArray(requests.get(1).get("events"));
		assertEquals(4, events.length());
		JSONObject plain = events.getJSONObject(0), summed = events.getJSONObject(1);
		JSONObject segmented = events.getJSONObject(2), both = events.getJSONObject(3);
		assertEquals("plain", plain.getString("key"));
		assertEquals(1, plain.getInt("count"));
		// No segmentation key is sent when no segmentation is given.
		assertFalse(plain.has("segmentation"));
		assertEquals(2.5, summed.getDouble("sum"), 0);
		assertEquals(3, segmented.getInt("count"));
		assertEquals("trivia", segmented.getJSONObject("segmentation").getString("game"));
		assertEquals(9, both.getDouble("sum"), 0);
		assertEquals("7", both.getJSONObject("segmentation").getString("level"));
		assertEquals("1", requests.get(2).get("end_session"));
	}

	@Test
	public void tenthEventSendsTheQueueAndEmptiesTheStore() throws Exception {
		for (int i = 0; i < 10; i++) {
			countly.event(dict("name", "tap", "count", 1));
		}
		List<Map<String, String>> requests = received();
		// Two requests arrive with no stop: begin_session and the batch the 10th event triggered.
		assertEquals(2, requests.size());
		assertEquals(10, new JSONArray(requests.get(1).get("events")).length());
		// A new EventQueue over the activity's preferences reads the stored queue, showing it is
		// empty after the send.
		assertEquals(0, new EventQueue(new CountlyStore(activity)).size());
	}

	@Test
	public void userDetailsArriveWithCustomOnes() throws Exception {
		countly.userData(dict("userData", dict("name", "Ann"), "customUserData", dict("team", "red")));
		// There is no userData here, so only the "custom" key is sent; the test checks this with
		// length 1.
		countly.userData(dict("customUserData", dict("team", "blue")));
		List<Map<String, String>> requests = received();
		JSONObject withData = new JSONObject(requests.get(1).get("user_details"));
		JSONObject customOnly = new JSONObject(requests.get(2).get("user_details"));
		assertEquals("Ann", withData.getString("name"));
		assertEquals("red", withData.getJSONObject("custom").getString("team"));
		assertEquals(1, customOnly.length());
		assertEquals("blue", customOnly.getJSONObject("custom").getString("team"));
	}

	@Test
	public void eventWithoutNameOrWithNonNumericSumThrows() {
		// A missing name throws NullPointerException, and a non-numeric sum string throws
		// NumberFormatException.
		assertThrows(NullPointerException.class, () -> countly.event(dict("count", 1)));
		assertThrows(NumberFormatException.class, () -> countly.event(dict("name", "bad", "count", 1, "sum", "many")));
	}
}
