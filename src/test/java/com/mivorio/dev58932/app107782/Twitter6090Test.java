/*
 * Tests the Twitter6090 section end to end against a TwitterApiServer that serves a JSON statuses
 * file. Before each test, the original file is copied over a shared temporary file and the rate
 * limit is reset. Tests then build the activity and poll with waitFor until its isLoading flag
 * clears. The cases cover rows and their coloured links, refresh by bar, menu and pull, paging at
 * the end, taps, the context menu, rate limiting, a broken file, position restore, thumbnail
 * caching and relative dates.
 */
package com.mivorio.dev58932.app107782;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.markupartist.android.widget.ActionBar;
import com.mivorio.dev58932.app1077822015.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import twitter4j.json.DataObjectFactory;
import twitterapi.TwitterApiServer;

@RunWith(RobolectricTestRunner.class)
public class Twitter6090Test {
	/**
	 * Id of the newest status in the statuses file; tests use it as the first adapter item and as
	 * the base for ids of added tweets.
	 */
	private static final long NEWEST_ID = 210000000000026000L;
	// twitter4j reads its server's address once: one stand-in serves every test, from a copy of the data file
	private static TwitterApiServer server;
	private static File statuses;

	/**
	 * The server and temporary file are created only on the first run. Every test then recopies
	 * the original data, so tweets added by addTweet or an overwritten file don't carry over, and
	 * the limit goes back to 150.
	 */
	@Before
	public void startServer() throws Exception {
		if (server == null) {
			statuses = File.createTempFile("statuses", ".json");
			statuses.deleteOnExit();
			server = new TwitterApiServer(statuses);
			System.setProperty("twitter4j.restBaseURL", server.restBaseUrl());
		}
		Files.copy(Paths.get(System.getProperty("statuses")), statuses.toPath(), StandardCopyOption.REPLACE_EXISTING);
		server.setLimit(150);
	}

	/**
	 * Polls every 10 ms for up to 10 seconds. Each pass idles the main looper, so results posted
	 * back from background loads get to run. If the condition still fails at the deadline, the
	 * assertion reports "timed out".
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		final long deadline = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && (System.currentTimeMillis() < deadline)) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/**
	 * setup runs create, start and resume; the wait then covers the load that they start.
	 */
	private static Twitter6090 load(ActivityController<Twitter6090> controller) throws InterruptedException {
		final Twitter6090 activity = controller.setup().get();
		waitFor(() -> !activity.isLoading);
		return activity;
	}

	private static Twitter6090 load() throws InterruptedException {
		return load(Robolectric.buildActivity(Twitter6090.class));
	}

	private static TweetListAdapter adapter(Twitter6090 activity) {
		return (TweetListAdapter) activity.getListAdapter();
	}

	/**
	 * Builds a minimal status JSON with the date format twitter4j parses, in Locale.US so day and
	 * month names are English. The text is inserted unescaped, so it must not contain quotes or
	 * backslashes.
	 */
	private static String statusJson(long id, Date date, String text) {
		final SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
		return "{\"id\":" + id + ",\"created_at\":\"" + format.format(date) + "\",\"text\":\"" + text
				+ "\",\"user\":{\"id\":6090,\"name\":\"Mivorio\",\"screen_name\":\"mivorio\"}}";
	}

	private static void addTweet(long id, String text) throws Exception {
		final String data = new String(Files.readAllBytes(statuses.toPath()), StandardCharsets.UTF_8);
		// "\\[" matches the first literal bracket, and the new status is inserted right after it.
		// This puts the status at the front of the file's status array, as the newest entry.
		Files.write(statuses.toPath(), data.replaceFirst("\\[", "[" + statusJson(id, new Date(), text) + ",").getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The refresh button has no id; it is found by its drawable resource tag.
	 */
	private static void tapRefresh(Twitter6090 activity) {
		((ActionBar) activity.findViewById(R.id.actionbar)).findViewWithTag(R.drawable.ic_title_refresh_default).performClick();
	}

	// Scrolls the list to its top or its end, then pulls from fromY to toY
	private static void pull(Twitter6090 activity, float fromY, float toY) {
		final ListView list = activity.getListView();
		// A downward pull (fromY < toY) needs the list at its top, so it scrolls with direction
		// -1; an upward pull scrolls to the end with +1. Each step moves 100 px until
		// canScrollList reports no more.
		final int direction = (fromY < toY) ? -1 : 1;
		while (list.canScrollList(direction)) {
			list.scrollListBy(direction * 100);
		}
		final long now = SystemClock.uptimeMillis();
		// All three events share one timestamp. DOWN is at fromY; MOVE and UP are at toY. They go
		// straight to the pull layout, so pull(activity, 100, 300) is a 200 px downward drag.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			final float y = (action == MotionEvent.ACTION_DOWN) ? fromY : toY;
			activity.pullToRefreshList.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
		}
	}

	@Test
	public void firstLoadShowsTheNewestTwentyTweets() throws Exception {
		final Twitter6090 activity = load();
		final TweetListAdapter adapter = adapter(activity);
		assertEquals(20, adapter.getCount());
		assertEquals(NEWEST_ID, adapter.getItem(0).getId());

		int position = 0;
		// Searches for the first row whose text starts with "Check out", wherever the data file
		// places it among the twenty.
		while (!adapter.getItem(position).getText().startsWith("Check out")) {
			position++;
		}
		final View row = adapter.getView(position, null, activity.getListView());
		assertEquals("Mivorio", ((TextView) row.findViewById(R.id.twitter_name)).getText().toString());
		assertEquals("@mivorio", ((TextView) row.findViewById(R.id.twitter_screenname)).getText().toString());
		final Spanned text = (Spanned) ((TextView) row.findViewById(R.id.twitter_description)).getText();
		assertEquals("Check out http://t.co/show4 from @devjane #showcase", text.toString());
		final Set<String> coloured = new HashSet<String>();
		for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
			// Every coloured span must use this one colour, and the set collected below must
			// contain exactly the link, the mention and the hashtag.
			assertEquals(0xFF0084C1, span.getForegroundColor());
			coloured.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
		}
		assertEquals(Set.of("http://t.co/show4", "@devjane", "#showcase"), coloured);
		final Date date = adapter.getItem(position).getCreatedAt();
		// Rows for older tweets show the medium date, then " - ", then the short time, in the
		// default locale.
		assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM).format(date) + " - " + DateFormat.getTimeInstance(DateFormat.SHORT).format(date),
				((TextView) row.findViewById(R.id.twitter_date)).getText().toString());
	}

	@Test
	public void refreshAndPullFromTheTopAddNewerTweetsAndPullAtTheEndAddsOlder() throws Exception {
		final Twitter6090 activity = load();
		final TweetListAdapter adapter = adapter(activity);

		// Each refresh route adds one newer tweet, in order: bar, menu, then pull. The newest ends
		// up first, and 20 + 3 gives 23 items.
		addTweet(NEWEST_ID + 1, "From the bar");
		tapRefresh(activity);
		waitFor(() -> !activity.isLoading);
		addTweet(NEWEST_ID + 2, "From the menu");
		shadowOf(activity).clickMenuItem(R.id.refresh);
		waitFor(() -> !activity.isLoading);
		addTweet(NEWEST_ID + 3, "From a pull");
		pull(activity, 100, 300);
		waitFor(() -> !activity.isLoading);
		assertEquals(23, adapter.getCount());
		assertEquals("From a pull", adapter.getItem(0).getText());
		assertEquals("From the menu", adapter.getItem(1).getText());
		assertEquals("From the bar", adapter.getItem(2).getText());

		// The upward pull loads older tweets: four more, giving 27, with the file's oldest tweet
		// last. The 27 distinct ids show that no tweet was added twice at the page boundaries.
		pull(activity, 300, 100);
		waitFor(() -> !activity.isLoading);
		assertEquals(27, adapter.getCount());
		assertEquals("Welcome to the new Mivorio app! #mivorio", adapter.getItem(26).getText());
		final Set<Long> ids = new HashSet<Long>();
		for (int i = 0; i < adapter.getCount(); i++) {
			ids.add(adapter.getItem(i).getId());
		}
		assertEquals(27, ids.size());
	}

	/**
	 * Registers an activity that accepts browsable ACTION_VIEW intents for the scheme, so intent
	 * resolution in the package manager can find it.
	 */
	private static void addBrowsableActivity(String packageName, String scheme) throws Exception {
		final ComponentName component = new ComponentName(packageName, packageName + ".View");
		final IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addCategory(Intent.CATEGORY_BROWSABLE);
		filter.addDataScheme(scheme);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
	}

	@Test
	public void aTapOpensTheTweetInTheTwitterAppOrElseOnTheMobileSite() throws Exception {
		final Twitter6090 activity = load();
		// From here on, starting an intent that no activity matches throws
		// ActivityNotFoundException instead of succeeding silently.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		addBrowsableActivity("com.example.browser", "https");
		// Position 2: the first tweet, below the refresh indicator and the banner
		activity.getListView().performItemClick(null, 2, NEWEST_ID);
		// With only a browser for https, the tap falls back to the mobile site URL.
		assertEquals("https://mobile.twitter.com/mivorio/status/" + NEWEST_ID, shadowOf(activity).getNextStartedActivity().getDataString());

		addBrowsableActivity("com.twitter.android", "twitter");
		activity.getListView().performItemClick(null, 2, NEWEST_ID);
		final Intent app = shadowOf(activity).getNextStartedActivity();
		// Once the twitter scheme has a handler, the same tap opens the tweet in that app, with
		// the intent limited to its package.
		assertEquals("twitter://tweet?status_id=" + NEWEST_ID, app.getDataString());
		assertEquals("com.twitter.android", app.getPackage());
	}

	private static AlertDialog longPressFirstTweet(Twitter6090 activity) {
		final ListView list = activity.getListView();
		// Child indexes count from the first visible row, so subtracting it turns adapter position
		// 2, the first tweet, into a child index.
		assertTrue(list.getChildAt(2 - list.getFirstVisiblePosition()).performLongClick());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void theContextMenuSharesTheTweetAndFollowsItsUser() throws Exception {
		final Twitter6090 activity = load();
		// Item 0 of the long-press dialog shares; the share intent is wrapped in a chooser titled
		// "Share using".
		shadowOf(longPressFirstTweet(activity)).clickOnItem(0);
		final Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
		final Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is the tweet text, then " -- ", the user's name and the screen name in
		// parentheses.
		assertEquals("Hello world! #firsttweet -- Mivorio (@mivorio)", share.getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(longPressFirstTweet(activity)).clickOnItem(1);
		// Item 1 opens the tweet's user in the twitter scheme.
		assertEquals("twitter://user?screen_name=mivorio", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void pastTheRateLimitItSaysWhenToRetryAndMakesNoRequestBefore() throws Exception {
		// A limit of 0 makes the server refuse the first load as rate-limited.
		server.setLimit(0);
		final Twitter6090 activity = load();
		// The pattern accepts 0 to 69 minutes, since the exact wait depends on the server's reset
		// time.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("Rate limit exceeded. Try again in [1-6]?[0-9] minutes."));
		final int requests = server.requestCount();

		tapRefresh(activity);
		waitFor(() -> !activity.isLoading);
		// The second toast comes from the refresh, and the unchanged request count shows that no
		// request was sent before the retry time.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(requests, server.requestCount());
	}

	@Test
	public void aFailedLoadEndsTheLoading() throws Exception {
		// Content that isn't JSON makes the load fail.
		Files.write(statuses.toPath(), "not a statuses file".getBytes(StandardCharsets.UTF_8));
		final Twitter6090 activity = load();
		assertEquals(0, adapter(activity).getCount());
		final ActionBar actionBar = (ActionBar) activity.findViewById(R.id.actionbar);
		// The progress bar has no id and is found as the action bar's ProgressBar child; GONE
		// shows that the failure ended the loading state.
		assertEquals(View.GONE, Views.child(actionBar, ProgressBar.class).getVisibility());
	}

	@Test
	public void theListPositionIsSavedOnPauseAndRestored() throws Exception {
		// As on a phone: the screen is in touch mode
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		final ActivityController<Twitter6090> controller = Robolectric.buildActivity(Twitter6090.class);
		final ListView list = load(controller).getListView();
		list.setSelectionFromTop(10, 0);
		// Idling lets the list lay out with the new selection before pause saves it.
		shadowOf(Looper.getMainLooper()).idle();
		controller.pause().stop().destroy();

		final Twitter6090 activity = load();
		// A fresh activity, not the destroyed one, must come back at position 10.
		assertEquals(10, activity.getListView().getFirstVisiblePosition());
	}

	@Test
	public void aThumbnailLoadsThenComesFromTheCache() throws Exception {
		final Twitter6090 activity = load();
		final ImageView first = (ImageView) adapter(activity).getView(0, null, activity.getListView()).findViewById(R.id.thumbnail);
		// The first getView starts a background load, so the image arrives only after the task's
		// result is posted.
		waitFor(() -> first.getDrawable() != null);

		final ImageView second = (ImageView) adapter(activity).getView(0, null, activity.getListView()).findViewById(R.id.thumbnail);
		// The second view for the same row gets the drawable straight from the cache, with no tag
		// set.
		assertNotNull(second.getDrawable());
		assertNull(second.getTag());

		// Recycled for a tweet whose avatar isn't cached, the row no longer shows the earlier one
		final ArrayList<TweetItem> items = new ArrayList<TweetItem>();
		items.add(new TweetItem(DataObjectFactory.createStatus(statusJson(1, new Date(), "text")), ""));
		new TweetListAdapter(activity, items, null, true).getView(0, (View) second.getParent(), activity.getListView());
		assertNull(second.getDrawable());
	}

	@Test
	public void theDateTextSaysHowLongAgoThenTheDate() throws Exception {
		final long now = System.currentTimeMillis();
		// The ages are 30 s, 5 min, 3 h, 2 days and 10 days, one row each.
		final long[] ago = { 30 * 1000L, 5 * 60 * 1000L, 3 * 60 * 60 * 1000L, 2 * 24 * 60 * 60 * 1000L, 10 * 24 * 60 * 60 * 1000L };
		final ArrayList<TweetItem> items = new ArrayList<TweetItem>();
		for (long millis : ago) {
			items.add(new TweetItem(DataObjectFactory.createStatus(statusJson(1, new Date(now - millis), "text")), ""));
		}
		final DateFormat time = DateFormat.getTimeInstance(DateFormat.SHORT);
		// The seconds pattern allows 30 to 39, since time passes between creating the items and
		// formatting them. The two date texts go through Pattern.quote, so their punctuation
		// matches literally.
		final String[] expected = { "3[0-9] seconds ago", "5 minutes ago", "3 hours ago",
				Pattern.quote("2 days ago - " + time.format(items.get(3).getCreatedAt())),
				Pattern.quote(DateFormat.getDateInstance(DateFormat.MEDIUM).format(items.get(4).getCreatedAt()) + " - " + time.format(items.get(4).getCreatedAt())) };
		final TweetListAdapter adapter = new TweetListAdapter(RuntimeEnvironment.getApplication(), items, null, false);
		for (int i = 0; i < ago.length; i++) {
			final View row = adapter.getView(i, null, new ListView(RuntimeEnvironment.getApplication()));
			final String text = ((TextView) row.findViewById(R.id.twitter_date)).getText().toString();
			assertTrue(text, text.matches(expected[i]));
		}
	}
}
