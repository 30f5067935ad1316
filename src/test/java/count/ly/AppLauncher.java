package count.ly;

import java.util.concurrent.TimeUnit;

import org.appcelerator.kroll.KrollDict;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.jaltatec.tmxapp.TmxTrainingActivity;

/**
 * The app's start: Robolectric, as the host, creates the manifest's application and opens its
 * launcher activity. Then this plays the part of the app's JavaScript, which is in the hidden
 * assets and is not run, calling the count.ly module as that script would, against the Countly
 * server that -Dcountly.url names. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		Robolectric.setupActivity(TmxTrainingActivity.class);
		CountlyModule countly = new CountlyModule();
		countly.start("tmx-training", System.getProperty("countly.url", "http://127.0.0.1:3001"));
		countly.event(dict("name", "app_open", "count", 1));
		countly.event(dict("name", "ticket_view", "count", 2, "sum", "19.5"));
		countly.event(dict("name", "game_played", "count", 1, "segmentation", dict("game", "trivia")));
		countly.event(dict("name", "level_complete", "count", 1, "segmentation", dict("game", "reflexes"), "sum", 3));
		countly.userData(dict("userData", dict("name", "Player One"), "customUserData", dict("species", "human")));
		countly.stopCount();
		Countly.sharedInstance().sender_.submit(() -> { }).get(30, TimeUnit.SECONDS);
	}

	/** The arguments a JavaScript call hands the module, as key, value, key, value, ... */
	static KrollDict dict(Object... keysAndValues) {
		KrollDict dict = new KrollDict();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			dict.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return dict;
	}
}
