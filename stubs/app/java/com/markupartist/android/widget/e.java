// Stand-in for the action bar library's action (obfuscated as "e" where the app embeds it):
// an icon and the listener that a tap on its button calls.
package com.markupartist.android.widget;

import android.view.MenuItem;

public final class e {
	final int icon;
	MenuItem.OnMenuItemClickListener listener = null;

	e(int icon) {
		this.icon = icon;
	}

	public final void a(MenuItem.OnMenuItemClickListener listener) {
		this.listener = listener;
	}
}
