/*
 * Shows one web page, whose address comes from a string resource, in a WebView within the app's
 * section layout. The page runs with JavaScript, DOM storage, plugins and zoom enabled, and the
 * screen adds a refresh action item, an optional ad banner and an about dialog. The WebView's
 * history is saved with the activity state and restored instead of reloading. The back key walks
 * that history before leaving the activity. onPause and onResume forward to the WebView by
 * reflection and stop or start cookie syncing.
 */
package com.mivorio.dev58932.app107782;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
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

public class Website54382 extends Activity {

   WebView webView;

   // Declare a variable to hit refresh
   com.markupartist.android.widget.e refreshItem;
   /**
    * -1 means not yet resolved; onCreate looks it up and onStart passes it to the action bar on
    * every start.
    */
   int sectionId = -1;

   private int savedId = -1;

   /**
    * When true, onCreate appends an ad banner to the content layout.
    */
   private boolean showBanner = true;
   boolean adShown = false;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.website54382);

      if (sectionId == -1) {
         sectionId = ActivityHelper.getSectionId(this);
      }
      ActivityHelper.setupSection(this, sectionId, MivorioDashboardActivity.getDashboardSetting(this));
      
      final ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
      if (actionBar != null) {
         refreshItem = actionBar.i().a(R.drawable.ic_title_refresh_default);
         if (refreshItem != null) {
            refreshItem.a(new WebsiteRefreshClickListener(this));
            
            actionBar.a(refreshItem);
         }
      }

      // Must run before the CookieSyncManager.getInstance calls in onPause and onResume, which
      // throw IllegalStateException if no instance was created.
      CookieSyncManager.createInstance(this);

      // On create, create the web view
      webView = (WebView) findViewById(R.id.webView1);
      webView.setWebChromeClient(new WebChromeClient());
      webView.setWebViewClient(new WebsiteViewClient(this));
      webView.getSettings().setJavaScriptEnabled(true);
      webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
      webView.getSettings().setLightTouchEnabled(true);
      webView.getSettings().setDomStorageEnabled(true);
      // API level 7 and below only offers setPluginsEnabled; later levels use setPluginState with
      // ON.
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

      // Restore web view state if available
      if (savedInstanceState != null) {
         // After recreation the restored history replaces the initial load, so the user stays on
         // the page they had reached.
         webView.restoreState(savedInstanceState);
      } else {
        webView.loadUrl(getString(R.string.Website54382_webview_content));
      }
      
      if (showBanner == true) {
         // If it exists, load the ad banner  
         View bannerView = AdBanner.createBannerView(getLayoutInflater());
         if (bannerView != null) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
            if (layout != null) {
               // The banner goes at the end of contentLayout; an ad request is made only when
               // AdBanner.shouldShowAd allows it.
               layout.addView(bannerView);
               if (AdBanner.shouldShowAd(this)) {
                  AdBanner.loadAd(bannerView, AdBanner.createAdRequest());
               }
            }
         }
      }

      ActivityHelper.finishSetup(this, sectionId);
   }

   @Override
   protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // Save out the current web view state
      webView.saveState(outState);
   }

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
     // Back steps through the WebView's history first; only when there is none left does the
     // default handling run.
     if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
       webView.goBack();
       return true;
     }
     return super.onKeyDown(keyCode, event);
   }

   @Override
   protected void onStart()
   {
      super.onStart();
      
      ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
      if (actionBar != null) {
         actionBar.b(sectionId);
      }
   }

   @Override
   protected Dialog onCreateDialog(int id) {
      Dialog dialog = null;

      switch (id) {
      case 0:
         try {
            dialog = AboutDialogFactory.createAboutDialog(this);
         } catch (PackageManager.NameNotFoundException e) {
            // ignore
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
      // Inflate the currently selected menu XML resource.
      getMenuInflater().inflate(R.menu.default_options_menu, menu);

      return true;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // Starts true so the about case reports handled without setting it again.
      boolean handled = true;

      switch (item.getItemId()) {
      case R.id.about:
         showDialog(0);
         break;
         
      default:
         MenuHandler.handleItem(item);
         handled = super.onOptionsItemSelected(item);         
         break;
      }

      return handled;
   }

   @Override
   protected void onPause() {
         // Pause the web view control too.
         MobclickAgent.onPause(this);
         super.onPause();
         // Stops WebView work such as JavaScript and media while the activity is in the
         // background, on platforms whose WebView has onPause.
         invokeWebViewMethod("onPause");
         CookieSyncManager.getInstance().stopSync();
   }
   
   @Override
   protected void onResume() {
      // Resume the web view too.
      MobclickAgent.onResume(this);
      super.onResume();
      invokeWebViewMethod("onResume");
      CookieSyncManager.getInstance().startSync();
  }
   
   /**
    * Looks up a public no-argument WebView method by name at runtime and calls it. Where the
    * method does not exist, or the call fails, the exception is swallowed and nothing happens.
    * This keeps the lifecycle forwarding working across platform versions.
    */
   private void invokeWebViewMethod(String name) {
      if (webView == null) {
         return;
      }
      try {
         java.lang.reflect.Method method = WebView.class.getMethod(name);
         method.invoke(webView);
      } catch (NoSuchMethodException e) {
         // ignore
      } catch (IllegalAccessException e) {
         // ignore
      } catch (InvocationTargetException e) {
         // ignore
      }
   }
}
