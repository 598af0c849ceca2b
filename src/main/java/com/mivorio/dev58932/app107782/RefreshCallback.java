/*
 * Refresh handler that loads newer items after a pull from the top, and older items otherwise.
 */
package com.mivorio.dev58932.app107782;

final class RefreshCallback implements RefreshListener {
	final Twitter6090 owner;
	RefreshCallback(Twitter6090 owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onRefresh() {
		if (owner.pullToRefreshList.isPullFromTop()) {
			Twitter6090.loadNewer(owner);
		}
		else {
			owner.loadOlder();
		}
	}
}
