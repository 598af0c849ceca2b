/*
 * ListView that sends setEmptyView calls to its owning pull-to-refresh wrapper.
 * setEmptyViewInternal reaches the real ListView implementation, so the wrapper can apply the
 * empty view to this list. getContextMenuInfo is widened to public.
 */
package com.mivorio.dev58932.app107782;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListView;

final class OwnedListView extends ListView implements ListViewExtension {
	final PullToRefreshListView owner;
	public OwnedListView(PullToRefreshListView owner, Context context, AttributeSet attrs) {
		super(context, attrs);
		this.owner = owner;
	}

	@Override
	public final void setEmptyView(View emptyView) {
		owner.setEmptyView(emptyView);
	}
	
	@Override
	public final void setEmptyViewInternal(View emptyView) {
		super.setEmptyView(emptyView);
	}
	
	@Override
	public final ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return super.getContextMenuInfo();
	}
}
