/*
 * Builds the About dialog. It reads this app's package info for the version, then inflates the
 * about layout in a themed context. It fills each optional view with HTML-formatted strings and
 * link handling, and wraps the result in an AlertDialog with one OK button. Each view is changed
 * only if the layout provides it, so a layout lacking any of them still yields a dialog.
 */
package com.mivorio.dev58932.app107782;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.mivorio.dev58932.app1077822015.R;

final class AboutDialogFactory {
	/**
	 * Throws NameNotFoundException when the package manager cannot resolve this app's own package
	 * name, and leaves handling to the caller.
	 */
	static AlertDialog createAboutDialog(Context context) throws PackageManager.NameNotFoundException {
		PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		String title = String.format("About %s", context.getString(R.string.app_name));
		
		// The inflated view and the builder both use this wrapper, so the AboutDialog style
		// applies to the content as well as the dialog frame.
		Context themedContext = new ContextThemeWrapper(context, R.style.AboutDialog);

		View aboutView = View.inflate(themedContext, R.layout.about_dialog, null);
		TextView appVersion = (TextView)aboutView.findViewById(R.id.app_version);
		if (appVersion != null) {
			String versionText = context.getString(R.string.about_dialog_app_version, packageInfo.versionName);
			appVersion.setText(Html.fromHtml(versionText));
		}

		TextView developedBy = (TextView)aboutView.findViewById(R.id.app_developer);
		if (developedBy != null) {
			// Without a LinkMovementMethod, links parsed from the HTML string are drawn but do not
			// respond to taps.
			developedBy.setMovementMethod(LinkMovementMethod.getInstance());
			developedBy.setText(Html.fromHtml(context.getString(R.string.about_dialog_developed_by_as_link)));
			developedBy.setVisibility(View.VISIBLE);
		}
		
		// The logo and the banner share this one listener instance.
		View.OnClickListener aboutListener = new AboutLinkClickListener(context);
		
		View separator = aboutView.findViewById(R.id.about_separator);
		if (separator != null) {
			separator.setVisibility(View.GONE);
		}
		
		TextView aboutText = (TextView)aboutView.findViewById(R.id.about_mivorio);
		if (aboutText != null) {
			aboutText.setMovementMethod(LinkMovementMethod.getInstance());
			aboutText.setText(Html.fromHtml(context.getString(R.string.about_dialog_mivorio_blurb)));
		}
		
		View linkView = aboutView.findViewById(R.id.mivorio_logo);
		if (linkView != null) {
			linkView.setOnClickListener(aboutListener);
		}
		
		linkView = aboutView.findViewById(R.id.mivorio_banner);
		if (linkView != null) {
			linkView.setOnClickListener(aboutListener);
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(themedContext)
										.setTitle(title)
										.setView(aboutView)
										.setPositiveButton(android.R.string.ok, null)
										.setIcon(R.drawable.ic_launcher_icon);
		return builder.create();
	}
}
