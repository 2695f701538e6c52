/*
 * Robolectric tests that drive MainActivity and MainView directly, reading private fields through
 * reflection and seeding or checking the "TitlePreference" preferences that the game shares with
 * the ranking screen. One test plays a full run on the bitmap surface. The others step scenes by
 * hand through update, sceneChange, setScene and hitPB. The record helper forces a distance into
 * point_score and runs one RECORD step, so each call writes the score and daily keys exactly as a
 * finished run would.
 */
package cross.field.StickRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Whole days since the epoch in UTC (milliseconds / 86,400,000). The tests expect Daily.Time
	 * to be stored in this same unit.
	 */
	static final long TODAY = System.currentTimeMillis() / 86400000;

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("TitlePreference", Context.MODE_PRIVATE);
	}

	/**
	 * Sends a down and then an up at the same point with both timestamps 0, which is enough for
	 * the game to treat it as a tap.
	 */
	static void press(Activity activity, float x, float y) {
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	static MainView view(MainActivity activity) {
		// Reads the private field by its name, so renaming "view", "player", "ground" or
		// "point_score" in the game breaks these tests.
		return ReflectionHelpers.getField(activity, "view");
	}

	static Player player(MainView view) {
		PlayerManager manager = ReflectionHelpers.getField(view, "player");
		return manager.player;
	}

	@Test
	public void runIsPlayedUntilTheRunnerFallsAndItsDistanceIsRanked() throws Exception {
		// Seeds 3 and 1000 so that any realistic run lands between them. The result is expected in
		// the middle slot, and the unused Score3 reads back as -1, the empty-slot marker.
		prefs().edit().putFloat("Score0", 3).putFloat("Score1", 1000).commit();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ShadowBitmapSurfaceView surface = Shadow.extract(activity.findViewById(R.id.surfaceView));
		surface.create();
		// Waits up to 1200 × 50 ms = 60 s for the runner to fall and the activity to finish.
		for (int i = 0; i < 1200 && !activity.isFinishing(); i++) Thread.sleep(50);
		surface.destroy();
		assertTrue(activity.isFinishing());
		// point_score holds tenths of a metre as a long, and the long division truncates, so 1234
		// becomes 123.
		float distance = (long) ReflectionHelpers.getField(view(activity), "point_score") / 10;
		assertTrue(distance > 3 && distance < 1000);
		assertEquals(1000, prefs().getFloat("Score0", 0), 0);
		assertEquals(distance, prefs().getFloat("Score1", 0), 0);
		assertEquals(3, prefs().getFloat("Score2", 0), 0);
		assertEquals(-1, prefs().getFloat("Score3", 0), 0);
	}

	@Test
	public void jumpButtonJumpsTwiceUntilLanding() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		MainView view = view(activity);
		Player player = player(view);
		view.update();
		// After one update and one scene step the run is in play and two jumps are available.
		view.sceneChange();
		assertEquals(2, player.jump_count);
		// A tap high on the 854-pixel-tall surface (y 300) is not the jump button and leaves
		// jump_count unchanged.
		press(activity, 240, 300);
		assertEquals(2, player.jump_count);
		press(activity, 240, 720);
		assertEquals(-50, player.yspeed, 0);
		// The second jump uses up the count. The third tap must then leave y exactly where it was.
		press(activity, 240, 720);
		int top = player.y;
		press(activity, 240, 720);
		assertEquals(0, player.jump_count);
		assertEquals(top, player.y);
		// Steps at most 40 frames until landing restores the two jumps.
		for (int i = 0; i < 40 && player.jump_count == 0; i++) view.sceneChange();
		assertEquals(2, player.jump_count);
		press(activity, 240, 720);
		assertEquals(1, player.jump_count);
	}

	@Test
	public void runnerLandsOnTileTopAndRunningIntoItsSideEndsTheRun() {
		MainView view = view(Robolectric.setupActivity(MainActivity.class));
		Player player = player(view);
		GroundManager ground = ReflectionHelpers.getField(view, "ground");
		view.setScene(MainView.PLAY);
		// Placing the runner 5 px above the tile top lets hitPB snap it onto the top, stop its
		// fall and restore its jumps. Placing it 60 px below the top is a side hit that ends the
		// run.
		player.y = ground.ground[1].y - 5;
		view.hitPB();
		assertEquals(ground.ground[1].y, player.y);
		assertEquals(0, player.yspeed, 0);
		assertEquals(2, player.jump_count);
		assertEquals(MainView.PLAY, view.getScene());
		player.y = ground.ground[1].y + 60;
		view.hitPB();
		assertEquals(MainView.RECORD, view.getScene());
	}

	static SharedPreferences record(MainView view, long distance) {
		// Stores distance × 10, matching the /10 used when the score is read back.
		ReflectionHelpers.setField(view, "point_score", distance * 10);
		view.setScene(MainView.RECORD);
		view.sceneChange();
		assertEquals(MainView.END, view.getScene());
		return prefs();
	}

	@Test
	public void recordStepWritesBestAndDailyKeys() {
		MainView view = view(Robolectric.setupActivity(MainActivity.class));
		// Empty preferences: 20 is a new best and today's first record, so Best.Flag is set and
		// Daily.Record and Daily.Time are written.
		SharedPreferences first = record(view, 20);
		assertTrue(first.getBoolean("Best.Flag", false));
		assertEquals(20, first.getInt("Daily.Record", 0));
		assertEquals(TODAY, first.getLong("Daily.Time", 0));

		// With a best of 30 and a daily record of 5, a run of 25 sets only Daily.Flag. A run of 40
		// then beats both records.
		prefs().edit().putFloat("Score0", 30).putInt("Daily.Record", 5).commit();
		SharedPreferences daily = record(view, 25);
		assertFalse(daily.getBoolean("Best.Flag", true));
		assertTrue(daily.getBoolean("Daily.Flag", false));
		assertEquals(25, daily.getInt("Daily.Record", 0));
		SharedPreferences best = record(view, 40);
		assertTrue(best.getBoolean("Best.Flag", false));
		assertEquals(40, best.getInt("Daily.Record", 0));

		// Once the stored day is yesterday, even a lower 10 replaces the daily record and today's
		// day is stored.
		prefs().edit().putLong("Daily.Time", TODAY - 1).commit();
		SharedPreferences later = record(view, 10);
		assertEquals(TODAY, later.getLong("Daily.Time", 0));
		assertEquals(10, later.getInt("Daily.Record", 0));
		assertTrue(later.getBoolean("Daily.Flag", false));

		prefs().edit().putLong("Daily.Time", TODAY - 1).commit();
		record(view, 50);
		// After a new-day record of 50, a later 35 on the same day leaves the daily record at 50.
		assertEquals(50, record(view, 35).getInt("Daily.Record", 0));
	}

	@Test
	public void scoresAreSavedWhenTheAppTargetsAndroid7OrLater() {
		// The target SDK must be set before setupActivity so that the activity starts under
		// Android 7 rules.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		MainView view = view(Robolectric.setupActivity(MainActivity.class));
		assertEquals(20, record(view, 20).getFloat("Score0", 0), 0);
	}

	@Test
	public void startSortsStoredScoresWithEmptySlotsLast() {
		// The unsorted slots 5, -1, 40 and 12 should come back as 40, 12, 5, with -1 last.
		prefs().edit().putFloat("Score0", 5).putFloat("Score1", -1).putFloat("Score2", 40).putFloat("Score3", 12).commit();
		MainView view = view(Robolectric.setupActivity(MainActivity.class));
		assertEquals(40, view.getScore(0), 0);
		assertEquals(12, view.getScore(1), 0);
		assertEquals(5, view.getScore(2), 0);
		assertEquals(-1, view.getScore(3), 0);
	}

	@Test
	public void backFinishes() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Only the key-down event is sent, so the activity finishes on key-down alone.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
