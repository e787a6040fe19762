/*
 * Handles the API reply for one page of search results. It always ends the pull refresh and the
 * progress indicator first. On an error it shows a toast; otherwise it records the page, sets
 * nextPage to page plus one and passes append on to showResults.
 */
package com.elvivex.mobile.fragments;

import com.elvivex.api.ApiResponse;
import com.elvivex.api.ApiStatus;
import com.elvivex.api.ResponseCallback;

import org.holoeverywhere.widget.Toast;

final class QueryLoadCallback
  implements ResponseCallback
{
  final SearchFragment fragment;
  private final int page;
  private final boolean append;

  QueryLoadCallback(SearchFragment fragment, int page, boolean append)
  {
    this.fragment = fragment;
    this.page = page;
    this.append = append;
  }

  @Override
  public final void onResponse(ApiResponse response)
  {
	  
    this.fragment.listView.onRefreshComplete();
    this.fragment.getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
    if (response.status != ApiStatus.OK)
      Toast.makeText(this.fragment.getActivity(), "ERROR: " + response.status, Toast.LENGTH_LONG).show();else {
      // For page 1 the list takes touch focus and jumps to row 0.
      if (page == 1) {
          this.fragment.listView.getRefreshableView().requestFocusFromTouch();
          this.fragment.listView.getRefreshableView().setSelection(0);
      }

        this.fragment.page = page;
        this.fragment.nextPage = (1 + this.fragment.page);
      // showResults reads this flag as replace: true clears the adapter first, and false adds to
      // it.
      this.fragment.showResults(response, append);
    }
  }
}
