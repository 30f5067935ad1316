/*
 * Serves the contents of the app's bundled scripts and properties file to Titanium's
 * KrollAssetHelper from one byte array held inside this class. A static table maps each asset path
 * to an offset and length in that array. readAsset first ends the process if a production build
 * has a debugger attached, then looks up the path. It passes the whole array plus the range to
 * TiVerify.filterDataInRange through reflection and turns the returned bytes into a String. Both
 * static fields are built once during class initialization, in the order they are declared.
 */
package com.jaltatec.tmxapp;

import android.os.Debug;
import java.lang.reflect.Method;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;

public class AssetCryptImpl implements KrollAssetHelper.AssetCrypt {

	/**
	 * ISO-8859-1 encodes each char from 0 to 255 as exactly one byte, so the table's offsets count
	 * chars and bytes alike. array() hands over the buffer's backing array itself, so its length
	 * is what the ranges must fit inside.
	 */
	private static final byte[] assetsBytes = Charset.forName("ISO-8859-1").encode(AssetCryptImpl.initAssetsBytes()).array();

	/**
	 * Wrapped as unmodifiable, so nothing can add, drop or replace an asset range after class
	 * initialization.
	 */
	private static final Map<String, Range> assets = AssetCryptImpl.initAssets();

	/**
	 * The encrypted text of the original build is not in these sources: this placeholder holds no
	 * text, only zero chars, and is exactly as long as the table below, so every range lies in it.
	 */
	private static CharBuffer initAssetsBytes() {
		return CharBuffer.wrap(new char[503536]);
	}

	/**
	 * Ranges sit back to back in insertion order: each offset equals the previous offset plus its
	 * length. For example, CFG.js covers 0 plus 96 chars, so animation.js starts at 96, and 96
	 * plus 1968 gives 2064 for moment.js. Adding an asset means appending a range at the current
	 * end and growing the byte source to match. Because put overwrites, a repeated path would
	 * silently keep only its last range.
	 */
	private static Map<String, Range> initAssets() {
		Map<String, Range> assets = new HashMap<String, Range>();
		assets.put("alloy/CFG.js", new Range(0,96));
		assets.put("alloy/animation.js", new Range(96,1968));
		assets.put("alloy/moment.js", new Range(2064,28656));
		assets.put("app.js", new Range(30720,11856));
		assets.put("TweenLite.js", new Range(42576,28160));
		assets.put("alloy/backbone.js", new Range(70736,16416));
		assets.put("alloy/constants.js", new Range(87152,5360));
		assets.put("alloy/controllers/BaseController.js", new Range(92512,1824));
		assets.put("alloy/controllers/birthdate_picker.js", new Range(94336,2848));
		assets.put("alloy/controllers/coppa_pending.js", new Range(97184,3152));
		assets.put("alloy/controllers/coppa_required.js", new Range(100336,720));
		assets.put("alloy/controllers/eye_color_picker.js", new Range(101056,2800));
		assets.put("alloy/controllers/games/reflexes/game_complete.js", new Range(103856,1424));
		assets.put("alloy/controllers/games/reflexes/level_complete.js", new Range(105280,1488));
		assets.put("alloy/controllers/games/reflexes/level_failed.js", new Range(106768,1472));
		assets.put("alloy/controllers/games/reflexes/level_start.js", new Range(108240,2336));
		assets.put("alloy/controllers/games/reflexes/menu.js", new Range(110576,4192));
		assets.put("alloy/controllers/games/reflexes.js", new Range(114768,8336));
		assets.put("alloy/controllers/games/trivia/game_complete.js", new Range(123104,1600));
		assets.put("alloy/controllers/games/trivia/level_complete.js", new Range(124704,2128));
		assets.put("alloy/controllers/games/trivia/level_complete_xp.js", new Range(126832,1936));
		assets.put("alloy/controllers/games/trivia/level_failed.js", new Range(128768,1888));
		assets.put("alloy/controllers/games/trivia/level_start.js", new Range(130656,2096));
		assets.put("alloy/controllers/games/trivia/round.js", new Range(132752,2016));
		assets.put("alloy/controllers/games/trivia.js", new Range(134768,14176));
		assets.put("alloy/controllers/height_picker.js", new Range(148944,2944));
		assets.put("alloy/controllers/index.js", new Range(151888,11376));
		assets.put("alloy/controllers/lobby_unknown_player.js", new Range(163264,4128));
		assets.put("alloy/controllers/login.js", new Range(167392,6720));
		assets.put("alloy/controllers/login_success.js", new Range(174112,2064));
		assets.put("alloy/controllers/lost_password.js", new Range(176176,4688));
		assets.put("alloy/controllers/player_lobby.js", new Range(180864,8512));
		assets.put("alloy/controllers/player_profile.js", new Range(189376,28912));
		assets.put("alloy/controllers/player_the_tour.js", new Range(218288,4368));
		assets.put("alloy/controllers/privacy.js", new Range(222656,2176));
		assets.put("alloy/controllers/reset_password.js", new Range(224832,5920));
		assets.put("alloy/controllers/sex_picker.js", new Range(230752,2784));
		assets.put("alloy/controllers/shield_id.js", new Range(233536,3008));
		assets.put("alloy/controllers/signup.js", new Range(236544,42528));
		assets.put("alloy/controllers/species_picker.js", new Range(279072,2800));
		assets.put("alloy/controllers/terms.js", new Range(281872,2160));
		assets.put("alloy/controllers/the_tour.js", new Range(284032,4256));
		assets.put("alloy/controllers/the_tour_about.js", new Range(288288,4432));
		assets.put("alloy/controllers/the_tour_latest_news.js", new Range(292720,3728));
		assets.put("alloy/controllers/the_tour_news_row.js", new Range(296448,1680));
		assets.put("alloy/controllers/the_tour_tickets.js", new Range(298128,6048));
		assets.put("alloy/controllers/the_tour_tickets_city.js", new Range(304176,1712));
		assets.put("alloy/controllers/the_tour_tickets_date.js", new Range(305888,1984));
		assets.put("alloy/controllers/tme_external.js", new Range(307872,1152));
		assets.put("alloy/styles/birthdate_picker.js", new Range(309024,2688));
		assets.put("alloy/styles/coppa_pending.js", new Range(311712,2768));
		assets.put("alloy/styles/coppa_required.js", new Range(314480,2688));
		assets.put("alloy/styles/eye_color_picker.js", new Range(317168,2688));
		assets.put("alloy/styles/games/reflexes/game_complete.js", new Range(319856,2688));
		assets.put("alloy/styles/games/reflexes/level_complete.js", new Range(322544,2688));
		assets.put("alloy/styles/games/reflexes/level_failed.js", new Range(325232,2688));
		assets.put("alloy/styles/games/reflexes/level_start.js", new Range(327920,2688));
		assets.put("alloy/styles/games/reflexes/menu.js", new Range(330608,2688));
		assets.put("alloy/styles/games/reflexes.js", new Range(333296,2688));
		assets.put("alloy/styles/games/trivia/game_complete.js", new Range(335984,2688));
		assets.put("alloy/styles/games/trivia/level_complete.js", new Range(338672,2896));
		assets.put("alloy/styles/games/trivia/level_complete_xp.js", new Range(341568,2896));
		assets.put("alloy/styles/games/trivia/level_failed.js", new Range(344464,2688));
		assets.put("alloy/styles/games/trivia/level_start.js", new Range(347152,3008));
		assets.put("alloy/styles/games/trivia/round.js", new Range(350160,2992));
		assets.put("alloy/styles/games/trivia.js", new Range(353152,3104));
		assets.put("alloy/styles/height_picker.js", new Range(356256,2688));
		assets.put("alloy/styles/index.js", new Range(358944,3680));
		assets.put("alloy/styles/lobby_unknown_player.js", new Range(362624,2768));
		assets.put("alloy/styles/login.js", new Range(365392,2688));
		assets.put("alloy/styles/login_success.js", new Range(368080,2688));
		assets.put("alloy/styles/lost_password.js", new Range(370768,2752));
		assets.put("alloy/styles/player_lobby.js", new Range(373520,3584));
		assets.put("alloy/styles/player_profile.js", new Range(377104,3248));
		assets.put("alloy/styles/player_the_tour.js", new Range(380352,2688));
		assets.put("alloy/styles/privacy.js", new Range(383040,2688));
		assets.put("alloy/styles/reset_password.js", new Range(385728,2688));
		assets.put("alloy/styles/sex_picker.js", new Range(388416,2688));
		assets.put("alloy/styles/shield_id.js", new Range(391104,2688));
		assets.put("alloy/styles/signup.js", new Range(393792,3168));
		assets.put("alloy/styles/species_picker.js", new Range(396960,2688));
		assets.put("alloy/styles/terms.js", new Range(399648,2688));
		assets.put("alloy/styles/the_tour.js", new Range(402336,2688));
		assets.put("alloy/styles/the_tour_about.js", new Range(405024,2688));
		assets.put("alloy/styles/the_tour_latest_news.js", new Range(407712,2688));
		assets.put("alloy/styles/the_tour_news_row.js", new Range(410400,3280));
		assets.put("alloy/styles/the_tour_tickets.js", new Range(413680,2688));
		assets.put("alloy/styles/the_tour_tickets_city.js", new Range(416368,2992));
		assets.put("alloy/styles/the_tour_tickets_date.js", new Range(419360,3088));
		assets.put("alloy/styles/tme_external.js", new Range(422448,2688));
		assets.put("alloy/sync/localStorage.js", new Range(425136,1104));
		assets.put("alloy/sync/properties.js", new Range(426240,1136));
		assets.put("alloy/sync/sql.js", new Range(427376,7280));
		assets.put("alloy/underscore.js", new Range(434656,14432));
		assets.put("alloy/widget.js", new Range(449088,800));
		assets.put("alloy/widgets/com.alcoapps.drawermenu/controllers/widget.js", new Range(449888,2096));
		assets.put("alloy/widgets/com.alcoapps.drawermenu/styles/widget.js", new Range(451984,2800));
		assets.put("alloy/widgets/nl.fokkezb.drawer/controllers/widget.js", new Range(454784,2672));
		assets.put("alloy/widgets/nl.fokkezb.drawer/styles/widget.js", new Range(457456,2800));
		assets.put("alloy.js", new Range(460256,6528));
		assets.put("de.mwfire.validate.js", new Range(466784,5440));
		assets.put("eye_color_values.js", new Range(472224,448));
		assets.put("game/reflexes/hacks.js", new Range(472672,12832));
		assets.put("game/reflexes/level.js", new Range(485504,4432));
		assets.put("game/touchables.js", new Range(489936,1088));
		assets.put("gender_values.js", new Range(491024,272));
		assets.put("height_values.js", new Range(491296,1168));
		assets.put("hero_messages.js", new Range(492464,560));
		assets.put("heroes.js", new Range(493024,1312));
		assets.put("player_flags.js", new Range(494336,208));
		assets.put("profile_labels.js", new Range(494544,1360));
		assets.put("rss.js", new Range(495904,1296));
		assets.put("signup_labels.js", new Range(497200,2320));
		assets.put("species_values.js", new Range(499520,336));
		assets.put("update.js", new Range(499856,1568));
		assets.put("utils.js", new Range(501424,2016));
		// This last range ends at 503440 plus 96, which is 503536, the exact length of the char
		// array the byte source is built from.
		assets.put("_app_props_.json", new Range(503440,96));
		return Collections.unmodifiableMap(assets);
	}

	/*
	 * Read asset and return contents.
	 *
	 * @see org.appcelerator.kroll.util.KrollAssetHelper.AssetCrypt#readAsset(java.lang.String)
	 */
	@Override
	public String readAsset(String path) {
		// Refuse to run a production build with a debugger attached.
		TiApplication app = TiApplication.getInstance();
		// The check runs on every read, not once. It fires only when all three conditions hold, so
		// a null application instance skips it entirely. System.exit(1) ends the whole process, so
		// the caller never receives a value on that path.
		if (app != null && "production".equals(app.getAppInfo().getDeployType()) && Debug.isDebuggerConnected()) {
			Log.e("AssetCryptImpl", "Illegal State. Exit.");
			System.exit(1);
		}

		// A path that is not in the table gives null instead of throwing, and no decoding is
		// attempted. Keys must match exactly as stored, with no leading slash, for example
		// "app.js".
		Range range = assets.get(path);
		// new String(byte[]) decodes with the platform default charset, which is UTF-8 on Android.
		// If decoding fails, filterDataInRange returns an empty array, so the result is "" rather
		// than null. A failed decode then looks the same as an empty asset.
		return (range == null) ? null : new String(filterDataInRange(assetsBytes, range.offset, range.length));
	}

	// Decodes the given range through TiVerify, looked up by reflection.
	private static byte[] filterDataInRange(byte[] data, int offset, int length) {
		// The class and method are looked up by name on every call and not cached. The lookup
		// requires a public method taking exactly (byte[], int, int) and returning a byte[]. The
		// whole array is passed with the range, so the callee does the slicing. The Class object
		// is given as the receiver, which Method.invoke ignores when the target method is static.
		try {
			Class verifyClass = Class.forName("org.appcelerator.titanium.TiVerify");
			Method filterDataInRangeMethod = verifyClass.getMethod("filterDataInRange", byte[].class, int.class, int.class);
			return (byte[]) filterDataInRangeMethod.invoke(verifyClass, data, offset, length);
		} catch (Exception ex) {
			Log.e("AssetCryptImpl", "Unable to load asset data.", ex);
			return new byte[0];
		}
	}

	/**
	 * Holds one asset's position in the byte array as a start offset and a count. Both are in
	 * bytes, which here equal chars. The fields are set only by the constructor in the shown code.
	 * Being a static nested class, it keeps no reference to an outer instance.
	 */
	private static class Range {

		int offset;
		int length;

		public Range(int offset, int length) {
			this.offset = offset;
			this.length = length;
		}
	}
}
