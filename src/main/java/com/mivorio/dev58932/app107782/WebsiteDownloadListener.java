/*
 * Hands a WebView download to another app through a view intent carrying the download's address
 * and MIME type. If no app takes it, a long toast is shown.
 */
package com.mivorio.dev58932.app107782;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.widget.Toast;

final class WebsiteDownloadListener implements DownloadListener {
	final Activity owner;
	WebsiteDownloadListener(Activity owner) {
		this.owner = owner;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		// setDataAndType sets both together, because separate setData and setType calls each clear
		// the other value.
		intent.setDataAndType(Uri.parse(url), mimetype);
		try {
			owner.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(owner, "No application can open this download", Toast.LENGTH_LONG).show();
		}
	}
}
