/*
 * Downloads the image at the address in key on a background thread and caches any decoded drawable
 * in the shared ImageCache. On the main thread it then sets the image on the ImageView, but only
 * while that view is still reachable and tagged with the same key.
 */
package com.mivorio.dev58932.app107782;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

// Downloads the image at the key's address and caches it
final class ImageLoadTask extends AsyncTask<Void, Void, Drawable> {
	final WeakReference<ImageView> viewRef;
	final String key;

	ImageLoadTask(ImageView view, String key) {
		this.viewRef = new WeakReference<ImageView>(view);
		this.key = key;
	}

	@Override
	protected final Drawable doInBackground(Void... params) {
		try {
			final InputStream stream = new URL(key).openStream();
			try {
				final Drawable drawable = Drawable.createFromStream(stream, key);
				if (drawable != null) {
					ImageCache.getInstance().put(key, drawable);
				}
				return drawable;
			} finally {
				stream.close();
			}
		} catch (IOException ex) {
			// A failed download gives null and caches nothing, so the next loadDrawable call for
			// that key starts a new task.
			return null;
		}
	}

	@Override
	protected final void onPostExecute(Drawable drawable) {
		final ImageView view = viewRef.get();
		// The view may have been reused for another row since
		if ((drawable != null) && (view != null) && key.equals(view.getTag())) {
			view.setImageDrawable(drawable);
		}
	}
}
