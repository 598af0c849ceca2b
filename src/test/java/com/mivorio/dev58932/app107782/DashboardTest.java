/*
 * Drives the dashboard list under Robolectric. It checks that twelve sections are listed from
 * "Twitter" to "Website 56387" and that tapping a row starts that section's activity. A second
 * test opens a section with the intent the dashboard produced. It reads the section's title from
 * the action bar and checks that the bar's home icon brings back the existing dashboard.
 */
package com.mivorio.dev58932.app107782;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.markupartist.android.widget.ActionBar;
import com.mivorio.dev58932.app1077822015.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
	private static MivorioDashboardActivity dashboard() {
		return Robolectric.buildActivity(MivorioDashboardActivity.class).setup().get();
	}

	/**
	 * The row's child view is passed too, so the position must be on screen; getChildAt(position)
	 * matches the adapter position only while the list is scrolled to its top, as it is right
	 * after setup.
	 */
	private static Intent tapRow(MivorioDashboardActivity dashboard, int position) {
		final ListView list = dashboard.getListView();
		list.performItemClick(list.getChildAt(position), position, position);
		return shadowOf(dashboard).getNextStartedActivity();
	}

	@Test
	public void listsTheTwelveSectionsAndStartsTheTappedOne() {
		final MivorioDashboardActivity dashboard = dashboard();
		final ListView list = dashboard.getListView();
		assertEquals(12, list.getCount());
		assertEquals("Twitter", list.getItemAtPosition(0));
		assertEquals("Website 56387", list.getItemAtPosition(11));
		// The rows are plain TextViews, so the label is read straight from the child view.
		assertEquals("Website 54391", ((TextView) list.getChildAt(2)).getText().toString());

		assertEquals(Twitter6090.class.getName(), tapRow(dashboard, 0).getComponent().getClassName());
		assertEquals(Website54402.class.getName(), tapRow(dashboard, 5).getComponent().getClassName());
	}

	@Test
	public void sectionShowsItsTitleAndItsHomeActionBringsTheDashboardBack() {
		// The section is built with the intent from tapping row 6, so it sees whatever extras the
		// dashboard put in.
		final Website54405 section = Robolectric.buildActivity(Website54405.class, tapRow(dashboard(), 6)).setup().get();
		final ActionBar actionBar = (ActionBar) section.findViewById(R.id.actionbar);
		assertEquals("Website 54405", Views.child(actionBar, TextView.class).getText().toString());

		// The home icon has no id; it is found by the drawable resource set as its tag.
		actionBar.findViewWithTag(R.drawable.ic_launcher_icon).performClick();
		final Intent home = shadowOf(section).getNextStartedActivity();
		assertEquals(MivorioDashboardActivity.class.getName(), home.getComponent().getClassName());
		// CLEAR_TOP together with SINGLE_TOP returns to the dashboard already in the task instead
		// of stacking a new one above the section.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
	}
}
