/*
 * Keeps http and https links inside the web view and sends any other scheme to an app through an
 * ACTION_VIEW intent. If no app can take the link, it shows a toast instead. It also follows page
 * loading in the owner's action bar: onPageStarted passes VISIBLE and onPageFinished passes GONE
 * to setProgressVisibility.
 */
package com.mivorio.dev58932.app107782;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.mivorio.dev58932.app1077822015.R;
import com.markupartist.android.widget.ActionBar;

final class WebsiteViewClient extends WebViewClient {
	final Activity owner;
	WebsiteViewClient(Activity owner) {
		this.owner = owner;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		setProgressVisibility(View.VISIBLE);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		setProgressVisibility(View.GONE);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Web pages stay in the web view; other schemes (mailto:, tel:, market:, ...) go to their apps
		final String scheme = Uri.parse(url).getScheme();
		if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
			// Returning false lets the WebView load the page itself. The comparison ignores case,
			// and a URL with no scheme parses to a null scheme, which falls through to the intent
			// branch.
			return false;
		}
		try {
			owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(owner, "No application can open this link", Toast.LENGTH_LONG).show();
		}
		// True in both outcomes, so the web view never tries to load a non-web link itself.
		return true;
	}

	private void setProgressVisibility(int visibility) {
		final ActionBar actionBar = (ActionBar) owner.findViewById(R.id.actionbar);
		// Layouts without the action bar id skip the call.
		if (actionBar != null) {
			actionBar.c(visibility);
		}
	}
}
