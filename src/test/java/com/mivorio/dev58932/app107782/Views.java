package com.mivorio.dev58932.app107782;

import android.view.ViewGroup;

// Finds the views that the action bar makes without ids
final class Views {
	/**
	 * Returns the first direct child of the type, or null; nested views are not searched.
	 */
	static <T> T child(ViewGroup group, Class<T> type) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (type.isInstance(group.getChildAt(i))) {
				return type.cast(group.getChildAt(i));
			}
		}
		return null;
	}
}
