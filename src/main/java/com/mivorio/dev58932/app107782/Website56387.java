/*
 * Activity that hosts one WebView page within the app's section framework and differs only in its
 * layout and start URL resource. onCreate runs the section setup and adds a refresh item to the
 * action bar. It enables JavaScript, DOM storage, plugins, zoom and a wide viewport, sets a
 * download listener and a custom client, and restores the saved page or loads the default URL. A
 * banner then goes below the content. Lifecycle callbacks drive analytics, the WebView and cookie
 * syncing.
 */
package com.mivorio.dev58932.app107782;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.mivorio.dev58932.app1077822015.R;
import com.markupartist.android.widget.ActionBar;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Website56387 extends Activity {
	/**
	 * Stays -1 until onCreate fetches the section id from ActivityHelper.
	 */
	int sectionId = -1;
	WebView webView;
	com.markupartist.android.widget.e refreshItem;
	private int savedId = -1;
    private boolean showBanner = true;
	boolean pageLoading = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.website56387);
		
		if (sectionId == -1) {
			sectionId = ActivityHelper.getSectionId(this);
		}
		
		// Common activity setup
		ActivityHelper.setupSection(this, sectionId, MivorioDashboardActivity.getDashboardSetting(this));

		ActionBar actionBar = (ActionBar)findViewById(R.id.actionbar);
		if (actionBar != null) {
			refreshItem = actionBar.i().a(R.drawable.ic_title_refresh_default);
			if (refreshItem != null) {
				refreshItem.a(new WebsiteRefreshClickListener(this));
				actionBar.a(refreshItem);
			}
		}
		
		// Must run before onPause or onResume call CookieSyncManager.getInstance.
		CookieSyncManager.createInstance(this);
		
		// webView1 must exist in the layout; onSaveInstanceState and onKeyDown also use the view
		// without a null check.
		webView = (WebView)findViewById(R.id.webView1);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebsiteViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		
		// Turn on the new HTML5 functionality
		webView.getSettings().setDomStorageEnabled(true);

		// Enable plugins
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginsEnabled(true);
		}
		else {
			webView.getSettings().setPluginState(android.webkit.WebSettings.PluginState.ON);
		}

		// Add zoom controls
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);

		// Add overview capability and wide view
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);

		// Handle downloads
		webView.setDownloadListener(new WebsiteDownloadListener(this));
		
		// Restore or load the default page
		if (savedInstanceState != null) {
			// A non-null bundle means the activity is being recreated, so the saved history is
			// restored instead of loading the default URL again.
			webView.restoreState(savedInstanceState);
		}
		else {
			webView.loadUrl(this.getString(R.string.Website56387_webview_content));
		}
		
		// Add the banner view below the content
        if (showBanner) {
        	View banner = AdBanner.createBannerView(getLayoutInflater());
        	if (banner != null) {
    			LinearLayout contentLayout = (LinearLayout)findViewById(R.id.contentLayout);
    			if (contentLayout != null) {
    				contentLayout.addView(banner);
    				// The banner is added whether or not an ad should show; this check only
    				// decides whether a request is made.
    				if (AdBanner.shouldShowAd(this)) {
    					AdBanner.loadAd(banner, AdBanner.createAdRequest());
    				}
    			}
    		}
        }

        // Called after every other setup step, including the banner, with the same section id.
        ActivityHelper.finishSetup(this, sectionId);
	}
	
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the WebView history into the bundle that onCreate reads back.
		webView.saveState(outState);
	}

	protected final void showLoading() {
		ActionBar actionBar = (ActionBar)findViewById(R.id.actionbar);
		if (actionBar != null) {
			actionBar.c(View.VISIBLE);
		}
	}

	protected final void hideLoading() {
		ActionBar actionBar = (ActionBar)findViewById(R.id.actionbar);
		if (actionBar != null) {
			actionBar.c(View.GONE);
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the WebView's history while there is any; otherwise the key goes to
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
        	webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	protected void onStart() {
		super.onStart();
		
		ActionBar actionBar = (ActionBar)findViewById(R.id.actionbar);
		if (actionBar != null) {
			actionBar.b(sectionId);
		}
	}
	
	@Override
    protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
        switch(id) {
        case 0:
			try {
				// If the package lookup fails, dialog stays null and that null is returned.
				dialog = AboutDialogFactory.createAboutDialog(this);
			} catch (PackageManager.NameNotFoundException e) {
			}
			break;
   		default:
   			dialog = super.onCreateDialog(id);
   			break;
        }
        return dialog;
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Create options menu
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.default_options_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean handled = true;
		switch (item.getItemId()) {
		case R.id.about:
			// 0 matches the case in onCreateDialog that builds the About dialog.
			showDialog(0);
			break;
		default:
			// Any other item goes to MenuHandler, and the result comes from the default handler.
			MenuHandler.handleItem(item);
			handled = super.onOptionsItemSelected(item);
		    break;
		}
		return handled;
	}
	
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
		// The WebView's onPause and onResume are called by name through reflection, and any
		// failure is ignored.
		invokeWebViewMethod("onPause");
		// Cookie syncing is stopped while paused and restarted in onResume.
		CookieSyncManager.getInstance().stopSync();
	}
	
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
	}
	
	/**
	 * Looks up a public no-argument WebView method by name and calls it. A missing method, access
	 * failure or exception from the call is dropped without notice.
	 */
	private void invokeWebViewMethod(String name) {
		if (webView != null) {
			try {
				Method method = WebView.class.getMethod(name);
				method.invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
				// Either it wasn't there or we couldn't get to it, either way is the same to us
			} catch (InvocationTargetException e) {
			}
		}
	}
}
