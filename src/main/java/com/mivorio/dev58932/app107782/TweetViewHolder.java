/*
 * Holds the child views of one list row, stored as that row's tag by TweetListAdapter so they are
 * not looked up again.
 */
package com.mivorio.dev58932.app107782;

import android.widget.ImageView;
import android.widget.TextView;

final class TweetViewHolder {
	TextView nameView = null;
	TextView screenNameView = null;
	TextView textView = null;
	TextView dateView = null;
	ImageView thumbnailView = null;
	int flags = 0;
}
