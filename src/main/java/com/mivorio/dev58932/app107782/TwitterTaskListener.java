package com.mivorio.dev58932.app107782;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import twitter4j.Paging;

interface TwitterTaskListener {
	// Called on the main thread with the loaded TweetItems and the users that weren't cached yet,
	// or with nulls when the load failed
	void addTweets(List list, HashMap users, boolean onTop, Paging paging);

	void setRetryTime(String retryTime);

	String getRetryTime();

	void handleRateLimit(Date retryDate);
}
