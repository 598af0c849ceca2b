package com.mivorio.dev58932.app107782;

import android.graphics.drawable.Drawable;

import java.util.concurrent.ConcurrentHashMap;

// The app's cache of downloaded images, by their address
final class ImageCache {
	private static final ImageCache instance = new ImageCache();
	private final ConcurrentHashMap<String, Drawable> drawables = new ConcurrentHashMap<String, Drawable>();

	static ImageCache getInstance() {
		return instance;
	}

	// Returns the cached image, or starts the task that loads it and returns null
	final Drawable loadDrawable(String key, ImageLoadTask task) {
		final Drawable drawable = drawables.get(key);
		if (drawable == null) {
			task.execute();
		}
		return drawable;
	}

	final void put(String key, Drawable drawable) {
		drawables.put(key, drawable);
	}
}
