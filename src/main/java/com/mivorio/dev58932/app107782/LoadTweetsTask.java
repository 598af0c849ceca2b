/*
 * Fetches one screen name's timeline in the background through twitter4j. Each status becomes a
 * TweetItem paired with its user's profile image address, taken from userCache or else read from
 * the status and recorded in users. The rate limit is tracked across tasks through the listener. A
 * stored retry time still ahead, or a rate-limit error, sets retryDate, and onPostExecute then
 * calls handleRateLimit instead of addTweets.
 */
package com.mivorio.dev58932.app107782;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import twitter4j.Paging;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;

// Loads a user's timeline: execute(screenName)
final class LoadTweetsTask extends TwitterTask {
	private final ConcurrentHashMap<String, String> userCache;
	private final TwitterTaskListener listener;
	private final Paging paging;
	private final boolean onTop;
	private final HashMap<String, String> users = new HashMap<String, String>();
	private Date retryDate = null;

	LoadTweetsTask(ConcurrentHashMap<String, String> userCache, TwitterTaskListener listener, Paging paging, boolean onTop) {
		this.userCache = userCache;
		this.listener = listener;
		this.paging = paging;
		this.onTop = onTop;
	}

	@Override
	protected final List<TweetItem> doInBackground(String... screenNames) {
		// Make no request while the rate limit's stored retry time is still ahead
		final String retryTime = listener.getRetryTime();
		// The stored value is epoch milliseconds as text; a null or empty value skips the check.
		if ((retryTime != null) && (!retryTime.equals(""))
				&& (Long.parseLong(retryTime) > System.currentTimeMillis())) {
			retryDate = new Date(Long.parseLong(retryTime));
			return null;
		}

		try {
			final Twitter twitter = new TwitterFactory().getInstance();
			final List statuses = (paging != null) ? twitter.getUserTimeline(screenNames[0], paging)
					: twitter.getUserTimeline(screenNames[0]);
			final List<TweetItem> items = new ArrayList<TweetItem>();
			for (Object object : statuses) {
				// AsyncTask has a Status of its own
				final twitter4j.Status status = (twitter4j.Status) object;
				final User user = status.getUser();
				String key = userCache.get(user.getScreenName());
				if (key == null) {
					key = user.getProfileImageURL().toString();
					// Only users missing from userCache go into users; userCache itself is never
					// written here.
					users.put(user.getScreenName(), key);
				}
				items.add(new TweetItem(status, key));
			}
			return items;
		} catch (TwitterException ex) {
			if (ex.exceededRateLimitation()) {
				retryDate = ex.getRateLimitStatus().getResetTime();
				// Stored through the listener so that later tasks also wait for the reset time.
				listener.setRetryTime(String.valueOf(retryDate.getTime()));
			}
			return null;
		}
	}

	@Override
	protected final void onPostExecute(List<TweetItem> items) {
		if (retryDate != null) {
			listener.handleRateLimit(retryDate);
		} else {
			// A failure that isn't a rate limit reaches here with null items, so users is sent as
			// null too.
			listener.addTweets(items, (items != null) ? users : null, onTop, paging);
		}
	}
}
