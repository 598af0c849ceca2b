/*
 * A single callback, onRefresh, with no arguments and no result.
 */
package com.mivorio.dev58932.app107782;

interface RefreshListener {
	void onRefresh();
}
