/*
 * Reloads the owner's WebView with id webView1 on a menu click, does nothing if that view is
 * absent, and always returns true.
 */
package com.mivorio.dev58932.app107782;

import android.app.Activity;
import android.view.MenuItem;
import android.webkit.WebView;

import com.mivorio.dev58932.app1077822015.R;

final class WebsiteRefreshClickListener implements MenuItem.OnMenuItemClickListener {
	final Activity owner;
	WebsiteRefreshClickListener(Activity owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		final WebView webView = (WebView) owner.findViewById(R.id.webView1);
		if (webView != null) {
			webView.reload();
		}
		return true;
	}
}
