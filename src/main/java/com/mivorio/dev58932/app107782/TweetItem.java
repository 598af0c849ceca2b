/*
 * Wraps one timeline entry, backed by a twitter4j Status or a Tweet, plus a string key, and gives
 * the same getters over whichever one is set. Each getter checks status first, then tweet. When
 * neither is present it falls back to -1 for the id, an empty string for names and text, and null
 * for the entity arrays and the date. The only constructor takes a Status and sets tweet to null.
 */
package com.mivorio.dev58932.app107782;

import java.util.Date;

import twitter4j.HashtagEntity;
import twitter4j.Status;
import twitter4j.Tweet;
import twitter4j.URLEntity;
import twitter4j.User;
import twitter4j.UserMentionEntity;

public final class TweetItem {
	private Status status = null;
	private Tweet tweet = null;
	private final String key;
	
	public TweetItem(Status status, String key) {
		this.status = status;
		this.key = key;
		this.tweet = null;
	}
	
	/**
	 * The list adapter checks this before binding a row, since every other getter otherwise
	 * returns only its fallback.
	 */
	public final boolean hasContent() {
		return (status != null || tweet != null);
	}
	
	public final long getId() {
		long id = -1;
		if (status != null) {
			id = status.getId();
		}
		else if (tweet != null) {
			id = tweet.getId();
		}
		return id;
	}
	
	public final String getUserName() {
		String name = "";
		if (status != null) {
			// A Status without a user leaves the name as the empty string.
			User user = status.getUser();
			if (user != null) {
				name = user.getName();
			}
		}
		else if (tweet != null) {
		}
		return name;
	}
	
	public final String getScreenName() {
		String name = "";
		if (status != null) {
			User user = status.getUser();
			if (user != null) {
				name = user.getScreenName();
			}
		}
		else if (tweet != null) {
			name = tweet.getFromUser();
		}
		return name;
	}

	public final String getText() {
		String text = "";
		if (status != null) {
			text = status.getText();
		}
		else if (tweet != null) {
			text = tweet.getText();
		}
		return text;
	}
	
	public final UserMentionEntity[] getUserMentionEntities() {
		UserMentionEntity[] entities = null;
		if (status != null) {
			entities = status.getUserMentionEntities();
		}
		else if (tweet != null) {
			entities = tweet.getUserMentionEntities();
		}
		return entities;
	}
	
	public final HashtagEntity[] getHashtagEntities() {
		HashtagEntity[] entities = null;
		if (status != null) {
			entities = status.getHashtagEntities();
		}
		else if (tweet != null) {
			entities = tweet.getHashtagEntities();
		}
		return entities;
	}
	
	public final URLEntity[] getUrlEntities() {
		URLEntity[] entities = null;
		if (status != null) {
			entities = status.getURLEntities();
		}
		else if (tweet != null) {
			entities = tweet.getURLEntities();
		}
		return entities;
	}
	
	public final String getKey() {
		// A null key is turned into the empty string, so the adapter can use it as a cache key and
		// view tag without a null check.
		return (key != null) ? key : "";
	}
	
	public final Date getCreatedAt() {
		Date date = null;
		if (status != null) {
			date = status.getCreatedAt();
		}
		else if (tweet != null) {
			date = tweet.getCreatedAt();
		}
		return date;
	}
}
