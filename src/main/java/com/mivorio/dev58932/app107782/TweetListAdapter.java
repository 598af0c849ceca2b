/*
 * Binds TweetItem rows into a ListView. Each row is inflated once and its child views are kept in
 * a TweetViewHolder tag. On every bind the thumbnail is requested from the shared ImageCache, the
 * names are arranged, entity ranges in the text are colored, and the creation time is shown as
 * relative or absolute text. Row ids come from the items and are declared stable. The link color
 * is read once from resources in the constructor, with a fixed fallback value.
 */
package com.mivorio.dev58932.app107782;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivorio.dev58932.app1077822015.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import twitter4j.HashtagEntity;
import twitter4j.URLEntity;
import twitter4j.UserMentionEntity;

public final class TweetListAdapter extends ArrayAdapter<TweetItem> {
	private final LayoutInflater inflater;
	private int rowLayoutId;
	private int nameId;
	private int screenNameId;
	private int descriptionId;
	private int dateId;
	private int thumbnailId;
	private Context context;
	private Bitmap placeholderBitmap = null;
	private boolean thumbnailsLoading = false;
	private ListView listView = null;
	/**
	 * Shared cache; getView asks it for each row's thumbnail using the item's key.
	 */
	private ImageCache imageCache = ImageCache.getInstance();
	private boolean showThumbnails = true;
	private int linkColor;
	
	public TweetListAdapter(Context context, ArrayList<TweetItem> tweets, ListView listView, boolean showThumbnails) {
		// The super call names the row layout and its description TextView, but getView below
		// inflates and binds every row itself.
		super(context, R.layout.twitter_list_row, R.id.twitter_description, tweets);

		// Cache the LayoutInflater.
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.rowLayoutId = R.layout.twitter_list_row;
		this.nameId = R.id.twitter_name;
		this.screenNameId = R.id.twitter_screenname;
		this.descriptionId = R.id.twitter_description;
		this.dateId = R.id.twitter_date;
		this.listView = listView;
		this.showThumbnails = showThumbnails;
		this.thumbnailId = R.id.thumbnail;

		Resources resources = context.getResources();
		if (resources != null) {
			try {
				linkColor = resources.getColor(R.color.secondary_color);
			}
			catch (android.content.res.Resources.NotFoundException e) {
				// The same fallback value is used below when there is no Resources object.
				linkColor = -16743231;
			}
		}
		else {
			linkColor = -16743231;
		}
	}
	
	@Override
	public boolean hasStableIds() {
		// Stable ids hold because getItemId takes the id from the status or tweet itself, not from
		// the row position.
		return true;
	}
	
	@Override
	public long getItemId(int position) {
		TweetItem item = getItem(position);
		// Missing or empty items report -1.
		long id = -1;
		if ((item != null) && item.hasContent()) {
			id = item.getId();
		}
		return id;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = null;
		
		// Reuse the existing view or inflate a new one using the desired row layout
		if (convertView == null) {
			// Passing the parent with attachToRoot false applies the parent's layout params
			// without adding the row to it.
			rowView = inflater.inflate(rowLayoutId, parent, false);
			
			if (rowView != null) {
				// Save off all the views of interest in the layout so we aren't constantly re-looking them up
				TweetViewHolder holder = new TweetViewHolder();
				holder.nameView = (TextView)rowView.findViewById(nameId);
				holder.screenNameView = (TextView)rowView.findViewById(screenNameId);
				holder.textView = (TextView)rowView.findViewById(descriptionId);
				holder.dateView = (TextView)rowView.findViewById(dateId);
				holder.thumbnailView = (ImageView)rowView.findViewById(thumbnailId);
				rowView.setTag(holder);
			}
		}
		else {
			rowView = convertView;
		}
		
		// Fill in the views from the data behind the list item
		if (rowView != null) {
			// Skip the rest if we can't get the holder that stores the references or there is no data.
			TweetViewHolder holder = (TweetViewHolder)rowView.getTag();
			TweetItem tweet = getItem(position);
			// If there is no holder or no data, the recycled view keeps whatever it showed before.
			if ((holder != null) && (tweet != null) && tweet.hasContent()) {
				if (holder.thumbnailView != null) {
					// Use the cached image right away if there is one
					String key = tweet.getKey();
					
					final ImageLoadTask task = new ImageLoadTask(holder.thumbnailView, key);
					// The view's tag is set to the key before the cache lookup and cleared below
					// on a hit, so afterwards it holds the key only while no drawable was
					// returned.
					holder.thumbnailView.setTag(key);
					Drawable image = imageCache.loadDrawable(key, task);
					// Without a cached image the recycled row shows none until its own loads
					holder.thumbnailView.setImageDrawable(image);
					if (image != null) {
						holder.thumbnailView.setTag(null);
					}
				}

				String userName = tweet.getUserName();
				String screenName = tweet.getScreenName();
				// Example: name "Ann" and screen name "ann" give "Ann" and "@ann". If the name is
				// empty, "@ann" moves into the name view and the screen-name view is blank.
				if (!screenName.equals("")) {
					screenName = "@" + screenName;
				}
				if (userName.equals("")) {
					userName = screenName;
					screenName = "";
				}

				if (holder.nameView != null) {
					holder.nameView.setText(userName);
				}
				if (holder.screenNameView != null) {
					holder.screenNameView.setText(screenName);
				}
				if (holder.textView != null) {
					// Length of the displayed text; applyColorSpan uses it to shift entity ranges
					// that run past the end.
					int size = tweet.getText().length();
					// The SPANNABLE buffer type lets getText() below be cast to Spannable so color
					// spans can be added in place.
					holder.textView.setText(tweet.getText(), TextView.BufferType.SPANNABLE);
					UserMentionEntity[] userMentionEntities = tweet.getUserMentionEntities();
					if (userMentionEntities != null) {
						Spannable sb = (Spannable)holder.textView.getText();
						for (UserMentionEntity entity : userMentionEntities) {
							applyColorSpan(sb, entity.getStart(), entity.getEnd(), size);
						}
					}
					HashtagEntity[] hashtagEntities = tweet.getHashtagEntities();
					if (hashtagEntities != null) {
						Spannable sb = (Spannable)holder.textView.getText();
						for (HashtagEntity entity : hashtagEntities) {
							applyColorSpan(sb, entity.getStart(), entity.getEnd(), size);
						}
					}
					URLEntity[] urlEntities = tweet.getUrlEntities();
					if (urlEntities != null) {
						Spannable sb = (Spannable)holder.textView.getText();
						for (URLEntity entity : urlEntities) {
							applyColorSpan(sb, entity.getStart(), entity.getEnd(), size);
						}
					}
				}
				if (holder.dateView != null) {
					String postTime = "";
					Date date = tweet.getCreatedAt();
					Date now = new Date();
					if (date != null) {
						if (context != null) {
							// A negative delta, meaning a future date, skips every relative form
							// and ends with the absolute date below.
							long deltaMilli = now.getTime() - date.getTime();
							if (deltaMilli >= 0) {
								// Example: 90,000 ms is past one minute and under one hour, so
								// deltaMinutes is 1 and minutes_ago is used. 40 hours is under
								// three days, so deltaDays is 1, followed by the short time.
								if (deltaMilli < DateUtils.MINUTE_IN_MILLIS) {
									long deltaSeconds = deltaMilli / DateUtils.SECOND_IN_MILLIS;
									// The count is passed both as the plural quantity and as the
									// format argument.
									postTime = context.getResources().getQuantityString(R.plurals.seconds_ago, (int)deltaSeconds, deltaSeconds);
								}
								else if (deltaMilli < DateUtils.HOUR_IN_MILLIS) {
									long deltaMinutes = deltaMilli / DateUtils.MINUTE_IN_MILLIS;
									if (deltaMinutes >= 0) {
										postTime = context.getResources().getQuantityString(R.plurals.minutes_ago, (int)deltaMinutes, deltaMinutes);
									}
								}
								else if (deltaMilli < DateUtils.DAY_IN_MILLIS) {
									long deltaHours = deltaMilli / DateUtils.HOUR_IN_MILLIS;
									if (deltaHours >= 0) {
										postTime = context.getResources().getQuantityString(R.plurals.hours_ago, (int)deltaHours, deltaHours);
									}
								}
								else if (deltaMilli < (DateUtils.DAY_IN_MILLIS * 3)) {
									long deltaDays = deltaMilli / DateUtils.DAY_IN_MILLIS;
									if (deltaDays >= 0) {
										postTime = context.getResources().getQuantityString(R.plurals.days_ago, (int)deltaDays, deltaDays);
										postTime += " - " + DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
									}
								}
							}
						}
						// An empty string here means no relative form applied.
						if (postTime.length() == 0) {
							postTime = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
							postTime += " - " + DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
						}
						holder.dateView.setText(postTime);
					}
					else {
						holder.dateView.setText("");
					}
				}
			}
		}
		
		return rowView;
	}
	
	/**
	 * Colors start..end with linkColor. If end is past the text length, both ends shift left by
	 * the overshoot and the width stays the same. Example: start 10 and end 25 on a 20-character
	 * text become 5..20. Negative bounds are skipped, and any range setSpan still rejects is
	 * dropped by catching IndexOutOfBoundsException.
	 */
	private void applyColorSpan(Spannable sb, int start, int end, int size) {
		if ((sb != null) && (start >= 0) && (end >= 0)) {
			int adjust = 0;
			if (end > size) {
				adjust = end - size;
			}
			try {
				ForegroundColorSpan span = new ForegroundColorSpan(linkColor);
				sb.setSpan(span, start - adjust, end - adjust, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			catch (IndexOutOfBoundsException e) {
			}
		}
	}
}
