/*
 * Shows one web page in a WebView on a section screen, with an action-bar refresh item, an
 * optional ad banner and the shared options menu. onCreate resolves the section id and configures
 * the WebView. It then either restores history saved by onSaveInstanceState or loads the URL held
 * in the Website54407_webview_content string. onPause and onResume stop and restart analytics, the
 * WebView and cookie syncing as a pair, using the CookieSyncManager instance created in onCreate.
 */
package com.mivorio.dev58932.app107782;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.mivorio.dev58932.app1077822015.R;
import com.markupartist.android.widget.ActionBar;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;

public class Website54407 extends Activity {
	WebView webView;
	com.markupartist.android.widget.e refreshItem;
	int sectionId = -1;
	private int savedId = -1;
	private boolean showBanner = true;
	
	boolean pageLoaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.website54407);

		// -1 means unresolved, so an id already stored in this package-private field before
		// onCreate is kept.
		if (sectionId == -1) {
			sectionId = ActivityHelper.getSectionId(this);
		}

		ActivityHelper.setupSection(this, this.sectionId, MivorioDashboardActivity.getDashboardSetting(this));

		ActionBar actionbar = ((ActionBar) this.findViewById(R.id.actionbar));
		if (actionbar != null) {
			refreshItem = actionbar.i().a(R.drawable.ic_title_refresh_default );
			if (refreshItem != null) {
				refreshItem.a(new WebsiteRefreshClickListener(this));
				actionbar.a(refreshItem);
			}
		}

		// Must come before the CookieSyncManager.getInstance calls in onPause and onResume, which
		// need an existing instance.
		CookieSyncManager.createInstance(this);

		webView = (WebView) this.findViewById(R.id.webView1);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebsiteViewClient(this));

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // setPluginsEnabled serves API 7 and below; setPluginState exists from API 8 on.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
        	webView.getSettings().setPluginsEnabled(true);
        } else {
        	webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setDownloadListener(new WebsiteDownloadListener(this));
		
		// A non-null bundle means the activity is being recreated, so the saved back/forward
		// history is restored instead of reloading the start page.
		if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Website54407_webview_content));
		}
		
		if (showBanner) {
			View bannerView = AdBanner.createBannerView(getLayoutInflater());
	    	if(bannerView!=null)
	    	{
	    		LinearLayout contentLayout = (LinearLayout)this.findViewById(R.id.contentLayout);
	    		if(contentLayout!=null)
	    		{
	    			contentLayout.addView(bannerView);
	    			// The banner stays attached even when shouldShowAd is false; only the ad
	    			// request is skipped.
	    			if(AdBanner.shouldShowAd(this))
	    				AdBanner.loadAd(bannerView, AdBanner.createAdRequest());
	    		}
	    	}
		}
		
		ActivityHelper.finishSetup(this, this.sectionId);
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes the state that a later onCreate hands to restoreState.
		webView.saveState(outState);
	}

	/**
	 * Passes View.VISIBLE to the action bar's c method, or does nothing when the layout has no
	 * action bar.
	 */
	protected final void showLoading() {
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		
		if (actionBar != null) {
			actionBar.c(View.VISIBLE);
		}
	}

	protected final void hideLoading() {
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		
		if (actionBar != null) {
			actionBar.c(View.GONE);
		}
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            // Consuming the key keeps the activity open while WebView history remains.
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }	

	@Override
	protected void onStart() {
		super.onStart();
		ActionBar actionbar = ((ActionBar) this.findViewById(R.id.actionbar));
		if (actionbar != null) {
			// onCreate has already resolved sectionId by the time this runs.
			actionbar.b(sectionId);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog pDialog = null;
		switch (id) {
		// Matches the showDialog(0) call made for the about menu item.
		case 0:
			try {
				pDialog = AboutDialogFactory.createAboutDialog(this);
			} catch (PackageManager.NameNotFoundException e) {
				// Should never happen
			}
			// If the package lookup failed, pDialog is still null and null is returned for this
			// id.
			break;
		default:
			pDialog = super.onCreateDialog(id);
			break;
		}
		return pDialog;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.default_options_menu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.about:
			showDialog(0);
			return true;
		}
		
		// Items other than about go to MenuHandler, and the base result is returned whatever the
		// handler did.
		MenuHandler.handleItem(item);
		
		return super.onOptionsItemSelected(item);

	}	
	
	@Override
	protected void onPause() {
	    MobclickAgent.onPause(this);
		super.onPause();
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
	}
	
	@Override
	protected void onResume() {
	    MobclickAgent.onResume(this);
		super.onResume();
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
	}
	
	// Calls a no-argument WebView method by reflection, ignoring it where unavailable
	private void invokeWebViewMethod(String methodName) {
		if (webView != null) {
			try {
				// getMethod finds only public methods, so where the method isn't public the lookup
				// throws NoSuchMethodException and nothing is called; exceptions thrown by the
				// method itself arrive wrapped in InvocationTargetException and are dropped.
				WebView.class.getMethod(methodName).invoke(webView);
			}		
			catch (NoSuchMethodException e) {
				return;
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			} 
		}
	}
	
}
