/*
 * Animation listener that sets its view to GONE when the animation ends. It holds the view only
 * weakly, so it does not keep the view alive. If the view has been collected, the end callback
 * does nothing.
 */
package com.mivorio.dev58932.app107782;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class VisibilityHideListener implements Animation.AnimationListener {
	final WeakReference<View> viewRef;
	final int visibilityOnEnd;
	
	public VisibilityHideListener(View view) {
		viewRef = new WeakReference<View>(view);
		this.visibilityOnEnd = View.GONE;
	}

	public final void onAnimationEnd(Animation animation) {
		// Sets the given visibility when the animation ends.
        View view = viewRef.get();
		if (view != null) {
			view.setVisibility(visibilityOnEnd);
		}
	}
	
	public final void onAnimationRepeat(Animation animation) {
	}
	
	public final void onAnimationStart(Animation animation) {
	}
}
