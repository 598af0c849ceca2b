// Stand-in for the ad network: a blank banner of the usual height, into which no ad is loaded.
package com.mivorio.dev58932.app107782;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

final class AdBanner {
	private AdBanner() {
	}

	static View createBannerView(LayoutInflater inflater) {
		View banner = new View(inflater.getContext());
		banner.setMinimumHeight((int) (50 * inflater.getContext().getResources().getDisplayMetrics().density));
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
