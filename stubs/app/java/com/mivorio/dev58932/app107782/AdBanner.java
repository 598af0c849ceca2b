// Stand-in for the ad network: a plain yellow banner of the usual height, into which no ad is loaded.
package com.mivorio.dev58932.app107782;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

final class AdBanner {
	private AdBanner() {
	}

	static View createBannerView(LayoutInflater inflater) {
		View banner = new View(inflater.getContext());
		// List rows need the list's own layout params; a LinearLayout converts them
		banner.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (50 * inflater.getContext().getResources().getDisplayMetrics().density)));
		banner.setBackgroundColor(0xFFFDD835);
		return banner;
	}

	static boolean shouldShowAd(Context context) {
		return true;
	}

	static Object createAdRequest() {
		return new Object();
	}

	static void loadAd(View banner, Object request) {
	}
}
