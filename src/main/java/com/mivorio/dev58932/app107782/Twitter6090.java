/*
 * Shows a pull-to-refresh list of tweets for a screen name taken from string resources, and fills
 * it through LoadTweetsTask, which reports back through the TwitterTaskListener callbacks.
 * loadOlder and loadNewer return early while isLoading is set. Otherwise each sets the flag,
 * builds a Paging from the adapter's last or first tweet and starts a task. addTweets or
 * handleRateLimit later clears the flag and calls hideLoading. Taps and context-menu items open a
 * tweet or its author in the Twitter app, falling back to web URLs, or share the tweet text
 * through a chooser. The scroll position is written to preferences in onPause and applied again
 * after the first page arrives.
 */
package com.mivorio.dev58932.app107782;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.mivorio.dev58932.app1077822015.R;
import com.markupartist.android.widget.ActionBar;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import twitter4j.Paging;

public class Twitter6090 extends ListActivity implements View.OnClickListener, AbsListView.OnScrollListener, TwitterTaskListener {
   /**
    * Static, so every instance shares these and each onCreate overwrites them from string
    * resources; loadTweets passes screenName to the task, and onCreate reads it before its first
    * loadOlder call.
    */
   private static String screenName="";
   private static String listName="";
   private static String searchString="";
   private com.markupartist.android.widget.e refreshItem;
   PullToRefreshListView pullToRefreshList;
   /**
    * -1 means not yet resolved; onCreate looks it up once and onStart hands it to the action bar
    * on every start.
    */
   int sectionId = -1;

   private boolean showHeader = true;
   private int headerOffset = 0;

   /**
    * Maps keys of the users map delivered to addTweets to their values, keeping the first value
    * seen per key; the same map is handed to every LoadTweetsTask, hence a concurrent map with
    * initial capacity 20.
    */
   private final ConcurrentHashMap<String, String> userCache = new ConcurrentHashMap<String, String>(20);
   
   /**
    * Filled from the saved bundle in onRestoreInstanceState, applied to the list in onResume, then
    * nulled so it is applied only once.
    */
   private Parcelable listState;
   private final int offset = 0;
   /**
    * When set, hideLoading removes it from the list's footers and clears it.
    */
   private View loadingFooter = null;

   private Toast toast = null;

   private boolean isPaused = false;
   private boolean hasPending = false;
   
   /**
    * Guard shared by loadOlder and loadNewer so a second load is not started while one is pending;
    * cleared only in addTweets and handleRateLimit.
    */
   boolean isLoading = false;
   
   /**
    * hideLoading cancels this task if set; addTweets nulls it first so a finished task is not
    * cancelled.
    */
   private TwitterTask currentTask = null;

   // Loads the tweets that are newer than the first one in the list
   static void loadNewer(Twitter6090 twitter) {
      if (twitter.isLoading == true) {
         return;
      }
      twitter.isLoading = true;
      twitter.showLoading();
      // The Paging carries the newest loaded id as since id, and onTop=true makes addTweets insert
      // the results above the existing rows.
      final Paging paging = twitter.createNewerPaging();
      twitter.loadTweets(paging, true);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.twitter_list);
      pullToRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
      
      if (sectionId == -1) {
         sectionId = ActivityHelper.getSectionId(this);
      }
      ActivityHelper.setupSection(this, sectionId, MivorioDashboardActivity.getDashboardSetting(this));
      
      final ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
      if (actionBar != null) {
         // Builds an action item with the refresh icon and attaches MenuRefreshListener, the same
         // listener the options-menu refresh item uses.
         refreshItem = actionBar.i().a(R.drawable.ic_title_refresh_default);
         if (refreshItem != null) {
            refreshItem.a(new MenuRefreshListener(this));
            
            actionBar.a(refreshItem);
         }
      }

      ActivityHelper.finishSetup(this, sectionId);

      if (showHeader == true) {
         // If it exists, load the ad banner  
         View bannerView = AdBanner.createBannerView(getLayoutInflater());
         if (bannerView != null) {
            // Header views shift the positions that click callbacks report, which toListPosition
            // compensates for.
            getListView().addHeaderView(bannerView);
            headerOffset--;
         }
      }
      
      Resources resources = getApplicationContext().getResources();
      if (resources != null) {
          screenName = resources.getString(R.string.Twitter6090_screen_name);
          listName = resources.getString(R.string.Twitter6090_list_name);
          searchString = resources.getString(R.string.Twitter6090_search_string);
      }
      
      // associate the list adapter
      setListAdapter(new TweetListAdapter(this, new ArrayList<TweetItem>(), getListView(), showHeader));
      
      pullToRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
      if (pullToRefreshList != null) {
         pullToRefreshList.setOnScrollListener(this);
         // Long presses on the list then reach onCreateContextMenu.
         registerForContextMenu(pullToRefreshList);
         pullToRefreshList.setOnRefreshListener(
               new RefreshCallback(this));
      }
      
      if (pullToRefreshList != null) {
         // Puts the pull-to-refresh view into its refreshing state before the first load;
         // hideLoading ends it via onRefreshComplete.
         pullToRefreshList.setRefreshingAtEnd();
      }
      
      // The adapter is empty here, so createOlderPaging returns null; addTweets treats that null
      // paging as the first page and restores the saved position.
      loadOlder();
   }

   // set list to proper location, once the first load has filled it
   private void restoreListPosition() {
      int index = 0;
      int top = 0;
      SharedPreferences preferences = getPreferences(MODE_PRIVATE);
      if (preferences != null) {
         index = preferences.getInt("listIndex", 0);
         top = preferences.getInt("listTop", 0);
         ListView listView = pullToRefreshList.getRefreshableView();
         listView.setSelectionFromTop(index, top);
      }
   }
   
   private static String buildTweetUrl(TweetItem item, int urlMode, boolean internal) {
      String url = null;
      
      if (item != null) {
         switch (urlMode) {
            default:
            case 0:
               url = "";
               if (item.hasContent() == true) {
                  final String username = item.getScreenName();
                  final long tweetId = item.getId();
                  if (internal == true) {
                     url = "twitter://tweet?status_id=" + tweetId;
                  } else {
                     url = "https://mobile.twitter.com/" + username + "/status/" + tweetId;
                  }
               }
               break;
               
            case 1:
               url = "";
               if (item.hasContent() == true) {
                  final String username = item.getScreenName();
                  if (internal == true) {
                     url = "twitter://user?screen_name=" + username;   
                  } else {
                     url = "https://mobile.twitter.com/" + username;
                  }
               }
               break;
         }
      }
      return url;
   }

   /**
    * Expects an adapter position already passed through toListPosition. An out-of-range position
    * is caught and leaves item null, so nothing opens.
    */
   private void openTweet(int position, int urlMode) {
      if (position >= 0) {
         final TweetListAdapter adapter = (TweetListAdapter) getListAdapter();
         if ((adapter.getCount() != 0) && (adapter != null)) {
            TweetItem item = null;
            try {
               item = adapter.getItem(position);
            } catch (IndexOutOfBoundsException ex) {
               // NOOP;
            }

            if (item != null) {
               String url = buildTweetUrl(item, urlMode, true);
   
               if ((url != null) && (!url.equals(""))) {
                  try {
                     Intent i = new Intent(Intent.ACTION_VIEW);
                     if (i != null) {
                        i.setData(Uri.parse(url));
                        i.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Restricts the intent to the Twitter app; if it is not installed
                        // startActivity throws ActivityNotFoundException, and the catch below
                        // rebuilds the URL as a web link.
                        i.setPackage("com.twitter.android");
                        startActivity(i);
                     }
                  } catch (ActivityNotFoundException ex) {
                     url = buildTweetUrl(item, urlMode, false);
                     try {
                        // Tries LinkOpener.openUrl, then LinkOpener.openUrlFallback, and shows a
                        // toast only when both throw ActivityNotFoundException.
                        LinkOpener.openUrl(this, url);
                     } catch (ActivityNotFoundException ex2) {
                        try {
                           LinkOpener.openUrlFallback(this, url);
                        } catch (ActivityNotFoundException ex3) {
                           Toast.makeText(this, "Error loading Twitter URL", Toast.LENGTH_SHORT).show();
                        }
                     }
                  }
               }
            }
         }
      }
   }
   
   @Override
   protected void onListItemClick(ListView l, View v, int position, long id) {
      // A plain tap opens the tweet itself (mode 0).
      openTweet(toListPosition(position), 0);

      super.onListItemClick(l, v, position, id);
   }
   
   /**
    * Subtracts one always and one more when showHeader is set, then clamps at 0: with showHeader,
    * position 3 becomes 1 and position 1 becomes 0 (from -1). The result is therefore never
    * negative.
    */
   private int toListPosition(int position) {
      position--;
      if (showHeader != false) {
         position--;
      }
      if (position < 0)
         position = 0;
      
      return position;
   }
   
   @Override
   public void onCreateContextMenu(ContextMenu menu, View v,
         ContextMenu.ContextMenuInfo menuInfo) {
      super.onCreateContextMenu(menu, v, menuInfo);
      
      if (menu == null)
         return;
      
      // menuInfo comes from the list registered in onCreate, so it is an AdapterContextMenuInfo
      // carrying the tapped row's position.
      AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
      final int position = toListPosition(info.position);
      if (position < 0) {
         return;
      }
      
      final TweetListAdapter adapter = (TweetListAdapter) getListAdapter();
      if (adapter == null) {
         // Nothing to do here
         return;
      }

      // Get the item that was clicked (if any)
      final TweetItem item = adapter.getItem(position);
      if (item == null) {
         return;
      }
      
      // Get the user's name
      String header = item.getUserName();
      // If no header (name), then use the screen name
      final String screenName = item.getScreenName();
      if ((header == null) || (header.equals(""))) {
         header = screenName;
      }
      // if that's empty too, then resort to a default string
      if ((header == null) || (header.equals(""))) {
         header = "Twitter";
      }
      
      // With a screen name the follow item reads "Follow @name"; otherwise it falls back to
      // "Follow User". Both branches use the same item ids that onContextItemSelected switches on.
      if ((screenName != null) && (!screenName.equals(""))) {
         menu.setHeaderTitle(header);
         menu.add(Menu.NONE, R.id.share, Menu.NONE, "Share Tweet");
         menu.add(Menu.NONE, R.id.follow_user, Menu.NONE, "Follow @" + screenName);
      } else {
         menu.setHeaderTitle(header);
         menu.add(Menu.NONE, R.id.share, Menu.NONE, "Share Tweet");
         menu.add(Menu.NONE, R.id.follow_user, Menu.NONE, "Follow User");
      }
   }
   
   @Override
   public boolean onContextItemSelected(MenuItem item) {
      AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
      // Converted the same way as in onCreateContextMenu, so both methods resolve the same tweet.
      final int position = toListPosition(info.position);

      switch (item.getItemId()) {
      case R.id.share:
         if (position < 0) {
            return super.onContextItemSelected(item);
         }
         final Intent shareIntent = buildShareIntent(position);
        
         if (shareIntent != null) {
            try {
               startActivity(shareIntent);
            } catch (ActivityNotFoundException ex) {
               // NOOP
            }
         }
         // Reports the item as handled even when no share intent could be built or no app accepted
         // it.
         return true;
         
      case R.id.follow_user:
         // Mode 1 opens the author's profile rather than the tweet.
         openTweet(position, 1);
         return true;
      }
      
      return super.onContextItemSelected(item);
   }

   @Override
   protected Dialog onCreateDialog(int id) {
      Dialog dialog = null;

      switch (id) {
      // Id 0 is the about dialog requested from onOptionsItemSelected; if AboutDialogFactory
      // throws NameNotFoundException, null is returned and no dialog appears.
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
   public boolean onPrepareOptionsMenu(Menu menu) {
      return super.onPrepareOptionsMenu(menu);
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      MenuInflater inflater = getMenuInflater();
      if (inflater != null) {
         inflater.inflate(R.menu.twitter_list_options_menu, menu);
      }
      return true;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean handled;
      switch (item.getItemId()) {
      case R.id.about:
         showDialog(0);
         handled = true;
         break;
      case R.id.refresh:
         // Reuses the action-bar refresh listener so both refresh entry points behave alike.
         handled = new MenuRefreshListener(this).onMenuItemClick(item);
         break;
      default:
         // Unhandled items go to MenuHandler first and then to the default handling, whose result
         // is returned.
         MenuHandler.handleItem(item);
         handled = super.onOptionsItemSelected(item);
      }
      return handled;
   }
   
   @Override
   protected void onStart()
   {
      super.onStart();
      
      ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
      if (actionBar != null) {
         // Passes sectionId to the action bar on every start, not only on creation.
         actionBar.b(sectionId);
      }
   }

   private Intent buildShareIntent(final int position) {
      Intent intent = null;

      if (position < 0) {
         return null;
      }
      
      final TweetListAdapter adapter = (TweetListAdapter) getListAdapter();
      if (adapter.getCount() == 0)
         return null;
      
      if (adapter != null) {
         Intent i = new Intent(Intent.ACTION_SEND);
         if (i != null) {
            TweetItem item = null;
            try {
               item = adapter.getItem(position);
            } catch (IndexOutOfBoundsException ex) {
               // NOOP;
            }

            if (item != null) {
               String message = "";
               if (item.hasContent() == true) {
                  final String username = item.getScreenName();
                  final String displayName = item.getUserName();
                  final String text = item.getText();
                  message = text + " -- " + displayName + " (@" + username + ")";
               }
               if ((message != null) && (!message.equals(""))) {
                  i.setType("text/plain");
                  i.putExtra(Intent.EXTRA_TEXT, message);
                  intent = Intent.createChooser(i, getString(R.string.share_using));
               }
            }
         }
      }
      return intent;
   }
   
   @Override
   public void onSaveInstanceState(Bundle savedInstanceState) {
      super.onSaveInstanceState(savedInstanceState);
     
      ListView listView = pullToRefreshList.getRefreshableView();
      listState = listView.onSaveInstanceState();
      // The saved state is read back in onRestoreInstanceState and applied in onResume.
      savedInstanceState.putParcelable("listState", listState);
   }

   @Override
   protected void onRestoreInstanceState(Bundle savedInstanceState) {
      super.onRestoreInstanceState(savedInstanceState);
      
      listState = savedInstanceState.getParcelable("listState");
   }

   @Override
   protected void onResume() {
      MobclickAgent.onResume(this);
      super.onResume();

      // onRestoreInstanceState runs before onResume, so a state restored after recreation is
      // applied here once and then dropped.
      if (listState != null) {
         ListView listView = pullToRefreshList.getRefreshableView();
         listView.onRestoreInstanceState(listState);
         listState = null;
      }
   }
   
   @Override
   protected void onPause() {
      MobclickAgent.onPause(this);
      super.onPause();

      final ListView listView = pullToRefreshList.getRefreshableView();
      // Index of the first visible row plus its top pixel offset lets restoreListPosition return
      // to the same spot, not just the same row.
      int index = listView.getFirstVisiblePosition();
      View v = getListView().getChildAt(0);
      int top = (v == null) ? 0 : v.getTop();

      //Save the list position in the preferences
      SharedPreferences preferences = getPreferences(MODE_PRIVATE);
      if (preferences != null) {
         SharedPreferences.Editor editor = preferences.edit();
         if (editor != null) {
            editor.putInt("listIndex", index);
            editor.putInt("listTop", top);
            editor.commit();
         }
      }
      
      // Also cancels any running task; isLoading is left as it is.
      hideLoading();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
   }
  
   @Override
   public void onClick(View view) {
   }

   /**
    * Passes View.GONE to the action bar, ends the pull-to-refresh state, removes the footer if one
    * was added and cancels the current task; each step checks for null, so it can be called
    * repeatedly.
    */
   private void hideLoading() {
      final ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
      if (actionBar != null) {
         actionBar.c(View.GONE);
      }
      if (pullToRefreshList != null) {
         pullToRefreshList.onRefreshComplete();
      }
      // Hide loading footer item
      if (loadingFooter != null) {
         ListView listView = pullToRefreshList.getRefreshableView();
         listView.removeFooterView(loadingFooter);
         loadingFooter = null;
      }
      if (currentTask != null) {
         currentTask.cancel(true);
         currentTask = null;
      }
   }
   
   /**
    * Passes View.VISIBLE to the action bar; hideLoading passes View.GONE.
    */
   final void showLoading() {
      final ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
      if (actionBar != null) {
         actionBar.c(View.VISIBLE);
      }
   }

   @Override
   public void onScroll(AbsListView view, int firstVisibleItem,
         int visibleItemCount, int totalItemCount) {
      final TweetListAdapter adapter = (TweetListAdapter) getListAdapter();
      if (adapter != null) {
         if ((firstVisibleItem + visibleItemCount >= totalItemCount) && (totalItemCount > 0)) {
            adapter.isEmpty();
         }
      }
   }
   
   @Override
   public void onScrollStateChanged(AbsListView view, int scrollState) {
   }
   
   /**
    * Uses the oldest (last) loaded tweet: max id is its id minus one, so that tweet is not fetched
    * again. Last id 1000 gives max id 999. Returns null when the list is empty or the last row has
    * no content, and addTweets then treats the result as a first page.
    */
   private Paging createOlderPaging()
   {
      TweetListAdapter adapter = (TweetListAdapter) getListAdapter();
      if (adapter != null) {
         final int lastPosition = adapter.getCount() - 1;
         if (lastPosition >= 0) {
            // Get the oldest one loaded
            Paging paging = null;
            try {
               if (lastPosition < adapter.getCount()) {
                  final TweetItem item = adapter.getItem(lastPosition);
                  if (item != null && item.hasContent()) {
                     paging = new Paging();
                     paging.setMaxId(item.getId() - 1);
                  }
               }
            } catch (ArrayIndexOutOfBoundsException ex) {
               ex.printStackTrace();
            }
            return paging;
         } else {
            return null;
         }
      }
      return null;
   }
   
   /**
    * Never returns null. With a newest tweet that has content, its id becomes the since id;
    * otherwise the Paging has no since id set.
    */
   final Paging createNewerPaging() {
      Paging paging = new Paging();
      
      TweetListAdapter adapter = (TweetListAdapter) getListAdapter();
      if (adapter != null) {
         try {
            if (adapter.getCount() > 0) {
               final TweetItem item = adapter.getItem(0);
               if (item != null && item.hasContent()) {
                  paging.setSinceId(item.getId());
               }
            }
         } catch (ArrayIndexOutOfBoundsException ex) {
            ex.printStackTrace();
         }
      }
      return paging;
   }

   /**
    * Starts a new task on each call, with screenName as its argument; results come back through
    * addTweets or handleRateLimit.
    */
   private void loadTweets(Paging paging, boolean onTop) {
      new LoadTweetsTask(userCache, this, paging, onTop).execute(screenName);
   }
   
   final void loadOlder() {
      if (isLoading == true) {
         return;
      }
      isLoading = true;
      showLoading();
      final Paging paging = createOlderPaging();
      loadTweets(paging, false);
   }

   @Override
   public final void setRetryTime(String retryTime) {
      if (retryTime == null) {
         return;
      }

      // Stored under RETRY_TIME in the TWITTER_PREFS file; a null value leaves the stored value
      // unchanged, and getRetryTime returns "" when none is stored.
      final SharedPreferences prefs = getSharedPreferences("TWITTER_PREFS", MODE_PRIVATE);
      if (prefs != null) {
         final SharedPreferences.Editor ed = prefs.edit();
         if (ed != null) {
            ed.putString("RETRY_TIME", retryTime);
            ed.commit();
         }
      }
   }
   
   @Override
   public final String getRetryTime() {
      final SharedPreferences prefs = getSharedPreferences("TWITTER_PREFS", MODE_PRIVATE);
      String retryTime = "";
      if (prefs != null) {
         retryTime = prefs.getString("RETRY_TIME", "");
      }
      return retryTime;
   }

   @Override
   public final void handleRateLimit(Date retryDate) {
      String retryString = null;
      
      final long now = System.currentTimeMillis();
      final long then = retryDate.getTime();
      // retryDate must not be null. diff is the number of milliseconds until the retry time.
      long diff = then - now;

      if (diff != 0) {
         // Integer division yields whole minutes: 150000 ms becomes 2. A retry time less than a
         // minute ahead, or already past, gives 0 or less and is shown as 1. Only an exact zero
         // difference takes the clock-time branch.
         diff /= DateUtils.MINUTE_IN_MILLIS;
         if (diff <= 0)
            diff = 1;
         retryString = "Rate limit exceeded. Try again in " + diff + " minutes.";
      } else {
         SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss aa");
         format.setTimeZone(TimeZone.getDefault());
         retryString = "Rate limit exceeded. Try again at: " + format.format(retryDate);
      }
      
      Toast toast = Toast.makeText(this, retryString, Toast.LENGTH_LONG);
      if (toast != null) {
         toast.show();
      }
      
      hideLoading();
      
      // Cleared after hideLoading so the next refresh or scroll can start a new load.
      isLoading = false;
   }

   @Override
   @SuppressWarnings("unchecked")
   public final void addTweets(List list, HashMap users, boolean onTop, Paging paging) {
      TweetListAdapter adapter = (TweetListAdapter) getListAdapter();
      if ((adapter != null) && (list != null)) {
         // Results arrive newest first, so walking backwards and inserting each at index 0 leaves
         // the newest on top: [30,20,10] inserts 10, then 20, then 30, giving [30,20,10,…].
         if (onTop == true) {
            // new tweets in reverse chronological order - we have to reverse them
            final ListIterator<TweetItem> li = list.listIterator(list.size());

            // Iterate in reverse
            while (li.hasPrevious()) {
               final TweetItem item = li.previous();
               if (item != null) {
                  if (item.hasContent() == true) {
                     // Ignore duplicates
                     if (paging != null) {
                        // Skips the tweet whose id equals the since id. When paging is null,
                        // nothing is inserted at the top.
                        if (item.getId() != paging.getSinceId()) {
                           adapter.insert(item, 0);   
                        }
                     }
                  }
               }
            }
         } else {
            // Older tweets are appended as they come, with no content or duplicate check.
            final Iterator<TweetItem> itemIterator = list.iterator();
            while (itemIterator.hasNext() == true) {
               adapter.add(itemIterator.next());
            }
            // A null paging marks the first page from onCreate; only then is the saved scroll
            // position applied.
            if (paging == null) {
               restoreListPosition();
            }
         }
      }

      if (users != null) {
         Set<Map.Entry<String, String>> entries = users.entrySet();
         if (entries != null) {
            Iterator<Map.Entry<String, String>> iterator = entries.iterator();
            if (iterator != null) {
               while (iterator.hasNext() == true) {
                  final Map.Entry<String, String> entry = iterator.next();
                  if (entry != null) {
                     String name = userCache.get(entry.getKey());
                     if (name == null) {
                        // Keeps an existing entry: a key already in the cache is not overwritten
                        // by later pages.
                        userCache.put(entry.getKey(), entry.getValue());
                     }
                  }
               }
            }
         }
      }
      
      // Cleared before hideLoading so hideLoading does not cancel the task that just delivered
      // these results.
      currentTask = null;

      hideLoading();
      
      isLoading = false;
   }
   
}
