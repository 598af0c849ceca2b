package com.mivorio.dev58932.app107782;

import android.os.AsyncTask;

import java.util.List;

// Base of the tasks that talk to Twitter in the background
abstract class TwitterTask extends AsyncTask<String, Void, List<TweetItem>> {
}
