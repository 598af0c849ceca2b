/*
 * Sets up each section's action bar. getSectionId finds the activity's index in
 * MivorioDashboardActivity.SECTIONS. setupSection adds a home action back to the dashboard, but
 * only when dashboard is true. finishSetup then titles the bar with the matching entry of
 * R.array.section_titles.
 */
package com.mivorio.dev58932.app107782;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import com.mivorio.dev58932.app1077822015.R;
import com.markupartist.android.widget.ActionBar;
import com.markupartist.android.widget.e;

import java.util.Arrays;

final class ActivityHelper {
	// The section's position in the dashboard's list
	static int getSectionId(Activity activity) {
		// An activity class not in SECTIONS gives -1, which finishSetup skips.
		return Arrays.asList(MivorioDashboardActivity.SECTIONS).indexOf(activity.getClass());
	}

	static void setupSection(final Activity activity, int sectionId, boolean dashboard) {
		final ActionBar actionBar = (ActionBar) activity.findViewById(R.id.actionbar);
		if ((actionBar != null) && (dashboard == true)) {
			e homeAction = actionBar.i().a(R.drawable.ic_launcher_icon);
			homeAction.a(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					// Bring back the dashboard that started this section
					Intent intent = new Intent(activity, MivorioDashboardActivity.class);
					// CLEAR_TOP with SINGLE_TOP closes the activities above an existing dashboard
					// and reuses it, rather than stacking a new one.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					activity.startActivity(intent);
					return true;
				}
			});
			actionBar.setHomeAction(homeAction);
		}
	}

	static void finishSetup(Activity activity, int sectionId) {
		final ActionBar actionBar = (ActionBar) activity.findViewById(R.id.actionbar);
		if ((actionBar != null) && (sectionId >= 0)) {
			// The title array must follow SECTIONS order. Website54391 gives index 2, so its title
			// is the third entry.
			actionBar.setTitle(activity.getResources().getStringArray(R.array.section_titles)[sectionId]);
		}
	}
}
