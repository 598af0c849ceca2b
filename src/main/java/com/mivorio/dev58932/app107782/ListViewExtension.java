/*
 * Declares setEmptyViewInternal, a single method taking a View.
 */
package com.mivorio.dev58932.app107782;

import android.view.View;

interface ListViewExtension {
	void setEmptyViewInternal(View emptyView);
}
