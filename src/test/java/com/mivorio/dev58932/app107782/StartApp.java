/*
 * Runs the app once under Robolectric and prints what it shows, with no assertions of its own. A
 * TwitterApiServer serves the statuses file, and twitter4j is pointed at it through a system
 * property before any activity starts. The dashboard's section titles are printed; when -Dsection
 * is given, that row is tapped and the started activity is built from the resulting intent. For
 * Twitter6090 the tweet rows are printed; for other sections, the URL the web view last loaded.
 * Each screen is saved as a PNG under target.
 */
package com.mivorio.dev58932.app107782;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivorio.dev58932.app1077822015.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import twitterapi.TwitterApiServer;

// Starts the app under Robolectric: mvn -q test -Dtest=StartApp [-Dsection=N] [-Dstatuses=FILE]
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		// The statuses property must be set: without it, new File(null) throws
		// NullPointerException before any server exists.
		final TwitterApiServer server = new TwitterApiServer(new File(System.getProperty("statuses")));
		// Set before the dashboard is built, so the app's twitter4j requests go to the local
		// server.
		System.setProperty("twitter4j.restBaseURL", server.restBaseUrl());
		try {
			final MivorioDashboardActivity dashboard = Robolectric.buildActivity(MivorioDashboardActivity.class).setup().get();
			final ListView sections = dashboard.getListView();
			System.out.println("Dashboard:");
			for (int i = 0; i < sections.getCount(); i++) {
				System.out.println("  " + i + ": " + sections.getItemAtPosition(i));
			}
			screenshot(dashboard, "dashboard");

			final String section = System.getProperty("section");
			if ((section != null) && !section.isEmpty()) {
				// An empty -Dsection counts as absent; a value that is not a number fails in
				// parseInt.
				final int position = Integer.parseInt(section);
				sections.performItemClick(null, position, position);
				final Intent intent = shadowOf(dashboard).getNextStartedActivity();
				// The class name is taken from the intent the dashboard started, and the activity
				// is built with that same intent.
				final Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class), intent).setup().get();
				System.out.println(sections.getItemAtPosition(position) + ":");
				if (activity instanceof Twitter6090) {
					final Twitter6090 twitter = (Twitter6090) activity;
					// Blocks until the first load ends, for at most the 10 seconds waitFor allows,
					// after which its assertion fails.
					Twitter6090Test.waitFor(() -> !twitter.isLoading);
					final TweetListAdapter tweets = (TweetListAdapter) twitter.getListAdapter();
					for (int i = 0; i < tweets.getCount(); i++) {
						// With a null convertView each row is inflated fresh, outside the list's
						// own layout, only for printing.
						final View row = tweets.getView(i, null, twitter.getListView());
						System.out.println("  " + text(row, R.id.twitter_name) + " " + text(row, R.id.twitter_screenname) + ": "
								+ text(row, R.id.twitter_description) + "  (" + text(row, R.id.twitter_date) + ")");
					}
				} else {
					System.out.println("  web view loaded " + shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadedUrl());
				}
				screenshot(activity, "section-" + position);
			}
		} finally {
			// The server is stopped even when setup, a tap or a screenshot throws.
			server.stop();
		}
	}

	private static CharSequence text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText();
	}

	private static void screenshot(Activity activity, String name) throws Exception {
		final View view = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's size after setup's layout; NATIVE graphics mode makes
		// the drawing produce real pixels.
		final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// FileOutputStream does not create the target directory; it must already exist.
		final File file = new File("target", "screen-" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The quality of 100 is ignored for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  (screen written to " + file.getPath() + ")");
	}
}
