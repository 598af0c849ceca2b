/*
 * Checks the About entry of Website54382's options menu. Clicking R.id.about must show an
 * AlertDialog with the expected title and version text, and tapping the logo inside it must start
 * a browsable ACTION_VIEW intent for the app's site.
 */
package com.mivorio.dev58932.app107782;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.mivorio.dev58932.app1077822015.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
	@Test
	public void aboutFromTheOptionsMenuShowsTheVersionAndTheLogoOpensTheSite() {
		final Website54382 activity = Robolectric.buildActivity(Website54382.class).setup().get();
		assertTrue(shadowOf(activity).clickMenuItem(R.id.about));

		final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("About Mivorio", shadowOf(dialog).getTitle().toString());
		assertEquals("Version 1.0", ((TextView) dialog.findViewById(R.id.app_version)).getText().toString());

		// performClick runs the logo's listener synchronously, so the started intent is already
		// recorded when it is read on the next line.
		dialog.findViewById(R.id.mivorio_logo).performClick();
		final Intent site = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.mivorio.com/", site.getDataString());
		assertTrue(site.hasCategory(Intent.CATEGORY_BROWSABLE));
	}
}
