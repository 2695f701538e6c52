/*
 * Robolectric tests of RankingActivity against a local HttpServer started on a free port before
 * each test and stopped after it. The server records the last query it received and answers with
 * whatever body the test has set, so each test can check both the request sent and how the reply
 * is shown. The Ranking.Url preference is pointed at that server before any activity opens. The
 * Twitter tests run against the stub TwitterUtils, where stored tokens count as signed in and a
 * tweet shows up as a log line tagged Twitter.
 */
package cross.field.StickRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.crossfd.android.twitter.PrepareRequestTokenActivity;
import com.crossfd.android.twitter.TwitterUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {
	/**
	 * Aoi's 300.7 is expected to show as 300m, so the point value is truncated, not rounded.
	 * self_rank 2 should give the label "2nd".
	 */
	static final String TWO_ROWS = "{\"self_rank\":2,\"list_rank\":["
			+ "{\"userName\":\"Aoi\",\"userPoint\":300.7,\"insertTime\":\"2026-12-14 21:05:12\",\"countryCode\":\"US\"},"
			+ "{\"userName\":\"Ben\",\"userPoint\":120,\"insertTime\":\"2026-12-02 08:40:00\",\"countryCode\":\"US\"}]}";
	HttpServer server;
	/**
	 * Both fields are volatile because the server thread writes query and reads body, while the
	 * test thread does the reverse.
	 */
	volatile String query;
	/**
	 * The default reply is an empty list with no self rank.
	 */
	volatile String body = "{\"self_rank\":-1,\"list_rank\":[]}";

	@Before
	public void startServer() throws Exception {
		// Port 0 takes a free port, and a backlog of 0 uses the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// getQuery returns the decoded query. It stays null until the first request and is
			// overwritten by every later one.
			query = exchange.getRequestURI().getQuery();
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		MainActivityTest.prefs().edit().putString("Ranking.Url",
				"http://127.0.0.1:" + server.getAddress().getPort() + "/stickrunnerweb/get_ranking.rs").commit();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	static RankingActivity open(String name) {
		// A null name leaves any Name preference untouched, so open(null) opens the screen with no
		// player name set.
		if (name != null) MainActivityTest.prefs().edit().putString("Name", name).commit();
		return Robolectric.setupActivity(RankingActivity.class);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static void assertRow(ListView list, int position, String number, String time, String name, String country) {
		// Passing null as convertView makes the adapter build a fresh row view.
		View row = list.getAdapter().getView(position, null, list);
		assertEquals(number, text(row, R.id.textView_number));
		assertEquals(time, text(row, R.id.textView_time));
		assertEquals(name, text(row, R.id.textView_name));
		assertEquals(country, text(row, R.id.textView_country));
	}

	@Test
	public void launcherOpensPrivateTabListingStoredScoresUpToTheFirstEmptySlot() {
		// Checks through the package manager that RankingActivity is declared as a launcher entry.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		List<String> entries = new ArrayList<>();
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
			entries.add(info.activityInfo.name);
		}
		assertTrue(entries.contains(RankingActivity.class.getName()));
		// Slot 2 holds the empty marker -1, so the list stops there and Score3 = 50 never appears.
		// The private rows have an empty name and show US.
		MainActivityTest.prefs().edit().putFloat("Score0", 120).putFloat("Score1", 80).putFloat("Score2", -1).putFloat("Score3", 50).commit();
		ListView list = open(null).findViewById(R.id.list_private);
		assertEquals(2, list.getAdapter().getCount());
		assertRow(list, 0, "1   ", "   120m", "", "US");
		assertRow(list, 1, "2   ", "   80m", "", "US");
	}

	@Test
	public void backFinishes() {
		RankingActivity activity = open(null);
		activity.findViewById(R.id.button_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void domesticTabListsServerRowsAndSelfRank() {
		body = TWO_ROWS;
		RankingActivity activity = open("Ben");
		// Switching to tab 1, the domestic tab, sends the request. The query should carry today,
		// the local country, the name and a device_id key.
		activity.getTabHost().setCurrentTab(1);
		assertTrue(query, query.contains("category=today") && query.contains("country_code=US")
				&& query.contains("user_name=Ben") && query.contains("device_id="));
		ListView list = activity.findViewById(R.id.list_domestic);
		assertEquals(2, list.getAdapter().getCount());
		assertRow(list, 0, "1   ", "   300m", "Aoi", "US");
		assertEquals("2026-12-14 21:05:12", text(list.getAdapter().getView(0, null, list), R.id.textView_date));
		assertRow(list, 1, "2   ", "   120m", "Ben", "US");
		// The self-rank label is read from the whole window, not from the list.
		assertEquals("2nd", text(activity.getWindow().getDecorView(), R.id.tab_sub));
	}

	@Test
	public void selfRankLabelTakesItsSuffixAndIsEmptyWithoutRank() {
		RankingActivity activity = open("Ben");
		activity.getTabHost().setCurrentTab(1);
		// Each pair maps a self_rank to its expected label: 1 gives 1st, 3 gives 3rd, 4 gives 4th,
		// and -1 gives an empty label.
		String[][] cases = {{"1", "1st"}, {"3", "3rd"}, {"4", "4th"}, {"-1", ""}};
		for (String[] c : cases) {
			body = "{\"self_rank\":" + c[0] + ",\"list_rank\":[]}";
			// Clicking "all" fetches again and picks up the new reply body.
			activity.findViewById(R.id.radioButton_all).performClick();
			assertEquals(c[1], text(activity.getWindow().getDecorView(), R.id.tab_sub));
		}
	}

	@Test
	public void intervalButtonsAndWorldTabSendTheirCategoryAndCountry() {
		RankingActivity activity = open("Ben");
		activity.findViewById(R.id.radioButton_weekly).performClick();
		// On the private tab, changing the interval sends no request.
		assertNull(query);
		activity.getTabHost().setCurrentTab(2);
		// The world tab sends country_code=world with the interval chosen earlier. Going back to
		// tab 1 keeps monthly but restores the local country.
		assertTrue(query, query.contains("category=weekly") && query.contains("country_code=world"));
		activity.findViewById(R.id.radioButton_monthly).performClick();
		assertTrue(query, query.contains("category=monthly") && query.contains("country_code=world"));
		activity.getTabHost().setCurrentTab(1);
		assertTrue(query, query.contains("category=monthly") && query.contains("country_code=US"));
	}

	@Test
	public void serverThatDoesNotAnswerGivesFailureDialogAndKeepsTheList() {
		body = TWO_ROWS;
		RankingActivity activity = open("Ben");
		activity.getTabHost().setCurrentTab(1);
		// Once the server is stopped, the refetch fails. The test expects a "Failure" dialog, and
		// the two rows already loaded must stay in the list.
		server.stop(0);
		activity.findViewById(R.id.radioButton_all).performClick();
		assertEquals("Failure", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(2, ((ListView) activity.findViewById(R.id.list_domestic)).getAdapter().getCount());
	}

	@Test
	public void withoutNameNothingIsSent() {
		RankingActivity activity = open(null);
		activity.getTabHost().setCurrentTab(1);
		// With no Name stored, neither a request nor a dialog should happen.
		activity.findViewById(R.id.radioButton_all).performClick();
		assertNull(query);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	static void click(Activity activity, String label) {
		ArrayList<View> found = new ArrayList<>();
		// Finds views by their visible text, so get(0) throws if no view shows the label.
		activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	static void assertSignInStarted(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PrepareRequestTokenActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void tweetWhenSignedOutOpensSignIn() {
		RankingActivity activity = open(null);
		click(activity, "Tweet");
		assertSignInStarted(activity);
	}

	@Test
	public void tweetWhenSignedInSendsScoresAndShowsToast() throws Exception {
		// The tokens go into the default preferences, not "TitlePreference", which is where the
		// stub's isAuthenticated looks for them.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(TwitterUtils.OAUTH_TOKEN, "token").putString(TwitterUtils.OAUTH_TOKEN_SECRET, "secret").commit();
		// Daily.Time is today, so no reset happens, and the stored -1 should appear in the tweet
		// as 0m.
		MainActivityTest.prefs().edit().putFloat("Score0", 150).putLong("Daily.Time", MainActivityTest.TODAY)
				.putInt("Daily.Record", -1).commit();
		RankingActivity activity = open(null);
		click(activity, "Tweet");
		// Polls for up to 100 × 50 ms = 5 s, because the tweet's log line may appear only after
		// the click has returned.
		for (int i = 0; i < 100 && ShadowLog.getLogsForTag("Twitter").isEmpty(); i++) Thread.sleep(50);
		String tweet = ShadowLog.getLogsForTag("Twitter").get(0).msg;
		assertTrue(tweet, tweet.contains("HighScore:150m , DailyScore:0m"));
		assertEquals("Tweeter Message Sent !!", ShadowToast.getTextOfLatestToast());
		// Being signed in, the tweet must not start the sign-in screen.
		assertNull(shadowOf((Activity) activity).getNextStartedActivity());
	}

	@Test
	public void firstTweetOfNewDayResetsDailyRecord() {
		// A stored day of yesterday makes even a signed-out Tweet click reset Daily.Record to -1,
		// set Daily.Flag and store today's day.
		MainActivityTest.prefs().edit().putLong("Daily.Time", MainActivityTest.TODAY - 1).putInt("Daily.Record", 42).commit();
		click(open(null), "Tweet");
		assertEquals(-1, MainActivityTest.prefs().getInt("Daily.Record", 0));
		assertTrue(MainActivityTest.prefs().getBoolean("Daily.Flag", false));
		assertEquals(MainActivityTest.TODAY, MainActivityTest.prefs().getLong("Daily.Time", 0));
	}

	@Test
	public void loginOpensSignIn() {
		RankingActivity activity = open(null);
		click(activity, "Login");
		assertSignInStarted(activity);
	}
}
