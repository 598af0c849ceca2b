/*
 * Starts a view intent for an address. openUrl adds the BROWSABLE category, while openUrlFallback
 * sends the intent without it, so more apps can match.
 */
package com.mivorio.dev58932.app107782;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

final class LinkOpener {
	// Both throw ActivityNotFoundException when no app takes the address
	static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		context.startActivity(intent);
	}

	static void openUrlFallback(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
