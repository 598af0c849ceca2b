package com.mivorio.dev58932.app107782;

import android.util.Log;
import android.view.MenuItem;

final class MenuHandler {
	// Shared fallback for the options-menu items that a section doesn't handle itself
	static void handleItem(MenuItem item) {
		Log.d("MenuHandler", "Unhandled menu item: " + item.getTitle());
	}
}
