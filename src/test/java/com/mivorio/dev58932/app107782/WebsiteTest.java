/*
 * Exercises a Website54391 section against Robolectric's shadow WebView. It checks the address
 * loaded on start, the action bar's reload, and back-key handling through the page history. It
 * also checks the web view client's progress display and link routing, and the download listener's
 * intent or message.
 */
package com.mivorio.dev58932.app107782;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.markupartist.android.widget.ActionBar;
import com.mivorio.dev58932.app1077822015.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebsiteTest {
	/**
	 * JUnit makes a new instance for each test, so every test gets its own freshly set up activity
	 * and views.
	 */
	private final Website54391 activity = Robolectric.buildActivity(Website54391.class).setup().get();
	private final WebView webView = (WebView) activity.findViewById(R.id.webView1);
	private final ActionBar actionBar = (ActionBar) activity.findViewById(R.id.actionbar);

	@Test
	public void loadsItsAddressAndTheBarsRefreshReloadsIt() {
		assertEquals("http://www.example.com/54391", shadowOf(webView).getLastLoadedUrl());

		actionBar.findViewWithTag(R.drawable.ic_title_refresh_default).performClick();
		// Tapping the bar's refresh button reloads the page exactly once.
		assertEquals(1, shadowOf(webView).getReloadInvocations());
	}

	@Test
	public void backGoesBackInThePageHistoryWhileThereIsOne() {
		// Two history entries: one back step is possible, to the first page.
		shadowOf(webView).pushEntryToHistory("http://www.example.com/54391");
		shadowOf(webView).pushEntryToHistory("http://www.example.com/54391/next");
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		assertEquals("http://www.example.com/54391", webView.getOriginalUrl());

		// With only one entry left there is nothing to go back to, so the count stays at 1.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
	}

	@Test
	public void aPagesStartAndFinishShowAndHideTheProgress() {
		// The progress bar has no id; it is the action bar's ProgressBar child.
		final ProgressBar progress = Views.child(actionBar, ProgressBar.class);
		final WebViewClient client = shadowOf(webView).getWebViewClient();
		// The client's callbacks are called directly; nothing is actually loaded.
		client.onPageStarted(webView, "http://www.example.com/54391", null);
		assertEquals(View.VISIBLE, progress.getVisibility());
		client.onPageFinished(webView, "http://www.example.com/54391");
		assertEquals(View.GONE, progress.getVisibility());
	}

	@Test
	public void otherSchemesOpenTheirAppAndWebLinksStay() {
		final WebViewClient client = shadowOf(webView).getWebViewClient();
		assertFalse(client.shouldOverrideUrlLoading(webView, "https://www.example.com/other"));
		// A web link starts no activity.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		// mailto succeeds here because activity checking is still off, so any intent counts as
		// started.
		assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:info@example.com"));
		final Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		assertEquals("mailto:info@example.com", mail.getDataString());

		// With checking on, no activity matches the market link, and the client's catch shows the
		// toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=com.example"));
		assertEquals("No application can open this link", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDownloadOpensAnAppOrSaysThatNoneCan() {
		// The arguments are the URL, user agent, content disposition, MIME type and length; the
		// intent must carry the MIME type as its type.
		shadowOf(webView).getDownloadListener().onDownloadStart("http://www.example.com/a.pdf", "", "", "application/pdf", 10);
		final Intent download = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://www.example.com/a.pdf", download.getDataString());
		assertEquals("application/pdf", download.getType());

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// The same download with checking on finds no app, and the message is shown instead.
		shadowOf(webView).getDownloadListener().onDownloadStart("http://www.example.com/a.pdf", "", "", "application/pdf", 10);
		assertEquals("No application can open this download", ShadowToast.getTextOfLatestToast());
	}
}
