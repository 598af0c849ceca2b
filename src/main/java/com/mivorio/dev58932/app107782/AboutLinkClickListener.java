/*
 * Opens the address in R.string.mivorio_url on click, first as a browsable view intent, then as a
 * plain view intent, and does nothing if neither finds an app.
 */
package com.mivorio.dev58932.app107782;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.View;

import com.mivorio.dev58932.app1077822015.R;

final class AboutLinkClickListener implements View.OnClickListener {
	final Context context;
	AboutLinkClickListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(View view) {
		final String url = context.getString(R.string.mivorio_url);
		try {
			LinkOpener.openUrl(context, url);
		} catch (ActivityNotFoundException ex) {
			try {
				LinkOpener.openUrlFallback(context, url);
			} catch (ActivityNotFoundException ex2) {
				// NOOP
			}
		}
	}
}
