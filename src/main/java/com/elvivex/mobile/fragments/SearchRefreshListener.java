package com.elvivex.mobile.fragments;

import com.handmark.pulltorefresh.library.h;

/**
 * Pull-to-refresh loads the next page in the current mode; unknown modes do nothing.
 */
final class SearchRefreshListener
  implements h
{
  final SearchFragment fragment;

 SearchRefreshListener(SearchFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void a()
  {
    switch (this.fragment.mode)
    {
    default:
      return;
    case 1:
      this.fragment.loadDay(this.fragment.nextPage);
      return;
    // Falls through to search with append false on the query's next page.
    case 2:
    }
    this.fragment.search(this.fragment.query, this.fragment.nextPage, false);
  }
}
