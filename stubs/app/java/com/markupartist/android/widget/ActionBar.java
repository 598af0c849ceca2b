// Stand-in for the action bar library that the app embeds under obfuscated names: a bar with
// a home action, a title, a progress indicator and a row of action buttons.
package com.markupartist.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ActionBar extends LinearLayout {
	private final LinearLayout homeLayout;
	private final TextView title;
	private final ProgressBar progress;
	private final LinearLayout actions;
	private int sectionId = -1;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		homeLayout = new LinearLayout(context);
		title = new TextView(context);
		title.setTextSize(18);
		progress = new ProgressBar(context);
		progress.setVisibility(View.GONE);
		actions = new LinearLayout(context);
		addView(homeLayout);
		addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(progress);
		addView(actions);
	}

	// The bar's action factory: a(iconResId) makes a new action.
	public final ActionBar i() {
		return this;
	}

	public final e a(int icon) {
		return new e(icon);
	}

	public final void a(e action) {
		actions.addView(newButton(action));
	}

	public final void b(int sectionId) {
		this.sectionId = sectionId;
	}

	public final void c(int visibility) {
		progress.setVisibility(visibility);
	}

	public final void setTitle(CharSequence text) {
		title.setText(text);
	}

	public final void setHomeAction(e action) {
		homeLayout.removeAllViews();
		homeLayout.addView(newButton(action));
	}

	// Each button shows its icon over its word, the app's string of the icon's name, and is tagged with
	// the icon's resource id.
	private Button newButton(final e action) {
		Button button = new Button(getContext());
		button.setCompoundDrawablesWithIntrinsicBounds(0, action.icon, 0, 0);
		button.setText(getResources().getIdentifier(getResources().getResourceEntryName(action.icon), "string",
				getContext().getPackageName()));
		button.setTag(action.icon);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (action.listener != null) {
					// Listeners get a null MenuItem here, whereas Android menus pass the item that
					// was clicked.
					action.listener.onMenuItemClick(null);
				}
			}
		});
		return button;
	}
}
