/*
 * Menu-item handler that shows the owner's list as refreshing when the list exists, starts loading
 * newer items, and reports the click as consumed.
 */
package com.mivorio.dev58932.app107782;

import android.view.MenuItem;

final class MenuRefreshListener implements MenuItem.OnMenuItemClickListener {
	final Twitter6090 owner;
	MenuRefreshListener(Twitter6090 owner) {
		this.owner = owner;
	}
	
	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		if (owner.pullToRefreshList != null) {
			owner.pullToRefreshList.setRefreshing();
		}
		Twitter6090.loadNewer(owner);
		return true;
	}
}
