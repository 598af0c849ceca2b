/*
 * Shows one web page in a WebView, framed by the app's section setup, an action bar refresh item
 * and an optional ad banner. onCreate runs the setup in a fixed order and ends by loading either
 * the saved WebView state or the start URL from a string resource. onSaveInstanceState and that
 * restore step let a recreated activity keep its web history, and the back key walks that history
 * before leaving. onPause and onResume switch analytics, the WebView and cookie syncing off and on
 * together.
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
import java.lang.reflect.Method;

public class Website54391 extends Activity {

    WebView webView;


    com.markupartist.android.widget.e refreshItem;

    /**
     * -1 means no section has been chosen yet; onCreate looks a value up only while it is still
     * -1, and onStart hands the result to the action bar.
     */
    int sectionId = -1;
    private int savedId = -1;
    private boolean showBanner = true;
    boolean keepAlive = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.website54391);
        if(sectionId == -1) {
            sectionId = ActivityHelper.getSectionId(this);
        }
        ActivityHelper.setupSection(this, sectionId, MivorioDashboardActivity.getDashboardSetting(this));

        final ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
        if(actionBar != null) {
          // The item gets its listener and joins the bar only when it is non-null; a layout
          // without an action bar skips the whole block.
          refreshItem = actionBar.i().a(R.drawable.ic_title_refresh_default);
          if(refreshItem != null) {
            refreshItem.a(new WebsiteRefreshClickListener(this));
            actionBar.a(refreshItem);
          }
        }

        // Needed before onPause and onResume call CookieSyncManager.getInstance(), which throws
        // IllegalStateException when no instance has been created.
        CookieSyncManager.createInstance(this);

        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebsiteViewClient(this));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // ECLAIR_MR1 is API level 7; newer levels use setPluginState instead, which first appeared
        // in API level 8.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
          webView.getSettings().setPluginsEnabled(true);
        }
        else {
          webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        // Together with the wide viewport, pages open zoomed out to fit their full width, and the
        // zoom settings let the user zoom back in.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.setDownloadListener(new WebsiteDownloadListener(this));

        // After recreation, such as a rotation, restoreState brings back the page and history that
        // onSaveInstanceState wrote, so only a fresh start loads the start URL.
        if(savedInstanceState != null) {
           webView.restoreState(savedInstanceState);
        }
        else {
           webView.loadUrl(getString(R.string.Website54391_webview_content));
        }
        // The banner is added only if both its view and contentLayout exist; when shouldShowAd is
        // false the view stays in the layout with no ad loaded.
        if (showBanner) {
          View adView = AdBanner.createBannerView(getLayoutInflater());
          if(adView != null) {
            LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentLayout);
            if(adLayout != null) {
              adLayout.addView(adView);
              if (AdBanner.shouldShowAd(this)) {
                AdBanner.loadAd(adView, AdBanner.createAdRequest());
              }
            }
          }
        }
        ActivityHelper.finishSetup(this, sectionId);
        
    }
 @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }   
    protected final void showLoading() {
		final ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		if (actionBar != null) {
			actionBar.c(View.VISIBLE);
		}
	}

	protected final void hideLoading() {
		final ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		if (actionBar != null) {
			actionBar.c(View.GONE);
		}
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the web history and consumes the key; only when there is no earlier
        // page does the default handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();

        final ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
        if(actionBar != null) {
          actionBar.b(sectionId);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
      Dialog d = null;
      // Id 0 matches the showDialog(0) call for the about item; if the package lookup fails, d
      // stays null and null is returned.
      switch(id) {
        case 0:
          try {
            d = AboutDialogFactory.createAboutDialog(this);
          } catch (PackageManager.NameNotFoundException e) {
          }
          break;
        default:
          d = super.onCreateDialog(id);
          break;
      }
      return d;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.default_options_menu, menu);
      return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
      boolean handled = false;
      switch(item.getItemId()) {
        case R.id.about:
          showDialog(0);
          handled = true;
          break;
        // MenuHandler sees every other item, but only the superclass result decides the return
        // value.
        default:
          MenuHandler.handleItem(item);
          handled = super.onOptionsItemSelected(item);
          break;
      }
      return handled;
    }
    @Override
    protected void onPause() {
          // Analytics, activity, WebView and cookie syncing stop in that order; onResume starts
          // the same four in the same order.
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
  // Calls a no-argument WebView method by name; ignored where it is not available.
  private void invokeWebViewMethod(String name) {
    if(webView != null) {
      try {
        // getMethod with no parameter types matches only a public method that takes no arguments.
        Method wm = WebView.class.getMethod(name);
        wm.invoke(webView);
      } catch (NoSuchMethodException e) {
      } catch (IllegalAccessException e) {
      } catch (InvocationTargetException e) {
      }
    }
  }
}
