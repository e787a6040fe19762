/*
 * Single-method callback that SearchFragment.setup invokes, when one is set, after wiring its
 * list.
 */
package com.elvivex.mobile.app;

public interface Refreshable {

	public void refresh();
}
