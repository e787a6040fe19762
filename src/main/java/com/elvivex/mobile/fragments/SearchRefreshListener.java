/*
 * Pull-to-refresh handler that requests the next page for the fragment's current mode.
 */
package com.elvivex.mobile.fragments;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class SearchRefreshListener
  implements PullToRefreshBase.OnRefreshListener<ListView>
{
  final SearchFragment fragment;

 SearchRefreshListener(SearchFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onRefresh(PullToRefreshBase<ListView> refreshView)
  {
    // Mode 1 reloads the day list, and mode 2 falls through to search with the stored query,
    // appending; any other value does nothing. For example, after page 2 has loaded, page 3 is
    // requested.
    switch (this.fragment.mode)
    {
    default:
      return;
    case 1:
      this.fragment.loadDay(this.fragment.nextPage);
      return;
    case 2:
    }
    this.fragment.search(this.fragment.query, this.fragment.nextPage, false);
  }
}
