/*
 * Plays one game through the bitmap surface, tapping the jump area three times, and saves the last
 * frame. It then starts the ranking server as a separate JDK process, reads the port it prints,
 * and stores that URL and a player name in the game's preferences. Finally it opens the ranking
 * screen, switches to the world tab over all time, and saves and prints the lists. The try/finally
 * makes sure the server process is stopped even when the ranking part fails.
 */
package cross.field.StickRunner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

/**
 * The start, with Robolectric as the host: plays a game to its end, then opens the ranking screen
 * against the ranking stand-in, saving both screens in target/screens. The README's start command
 * runs it; the test command does not.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayExample {

	@Test
	public void play() throws Exception {
		MainActivity game = Robolectric.setupActivity(MainActivity.class);
		ShadowBitmapSurfaceView surface = Shadow.extract(game.findViewById(R.id.surfaceView));
		surface.create();
		for (int i = 0; i < 1200 && !game.isFinishing(); i++) {
			Thread.sleep(50);
			// Taps at i = 10, 30 and 50, about a second apart, early in the run.
			if (i % 20 == 10 && i < 70) MainActivityTest.press(game, 240, 720);
		}
		surface.destroy();
		// Waits another 200 ms after the surface is destroyed before the frame bitmap is saved.
		Thread.sleep(200);
		save(surface.frame, "game.png");

		// Port "0" lets the system choose a free port. Merging stderr means the first line read
		// below could be an error message instead of the port line.
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/server/RankingServer.java", "0", "stubs/server/ranking.csv").redirectErrorStream(true).start();
		try {
			// Blocks until the server prints its first line, "Ranking server on port N".
			String started = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
			System.out.println(started);
			// Takes the text after the last space as the port, so "Ranking server on port 51234"
			// gives 51234.
			MainActivityTest.prefs().edit().putString("Name", "Grace").putString("Ranking.Url", "http://127.0.0.1:"
					+ started.substring(started.lastIndexOf(' ') + 1) + "/stickrunnerweb/get_ranking.rs").commit();
			RankingActivity ranking = Robolectric.setupActivity(RankingActivity.class);
			print(ranking, "Private", R.id.list_private);
			ranking.findViewById(R.id.radioButton_all).performClick();
			ranking.getTabHost().setCurrentTab(2);
			// Runs the pending main-thread work so that the world list is filled before the view
			// is drawn.
			shadowOf(Looper.getMainLooper()).idle();
			View root = ranking.getWindow().getDecorView();
			// createBitmap throws if the decor view has not been laid out to a non-zero size.
			Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(screen));
			save(screen, "ranking.png");
			print(ranking, "World, all time, own rank " + ((TextView) ranking.findViewById(R.id.tab_sub)).getText(), R.id.list_world);
		} finally {
			server.destroy();
		}
	}

	static void save(Bitmap bitmap, String name) throws IOException {
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/" + name)) {
			// The quality value is ignored for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/screens/" + name);
	}

	static void print(Activity activity, String title, int list) {
		System.out.println(title + ":");
		ListAdapter rows = ((ListView) activity.findViewById(list)).getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			RankingBean row = (RankingBean) rows.getItem(i);
			// Number and time are joined directly because each already carries its own padding, as
			// in "1   " + "   120m". A missing date prints as an empty string.
			System.out.println(row.getNumber() + row.getTime() + "  " + row.getName() + "  " + row.getCountry() + "  " + (row.getDate() == null ? "" : row.getDate()));
		}
	}
}
