/*
 * Handles the API reply for one page of the day list. It always ends the pull refresh and the
 * progress indicator first. On an error it shows a toast; otherwise it records the page, sets
 * nextPage to page plus one and shows the results.
 */
package com.elvivex.mobile.fragments;

import com.elvivex.api.ApiResponse;
import com.elvivex.api.ApiStatus;
import com.elvivex.api.ResponseCallback;

import org.holoeverywhere.widget.Toast;

final class DayLoadCallback
  implements ResponseCallback
{
  final SearchFragment fragment;
  private final int page;

  DayLoadCallback(SearchFragment fragment, int page)
  {
    this.fragment = fragment;
    this.page = page;
  }

  @Override
  public final void onResponse(ApiResponse response)
  {
    this.fragment.listView.onRefreshComplete();
    this.fragment.getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
	if (response.status != ApiStatus.OK) {
	      SearchFragment.reset();
	      Toast.makeText(this.fragment.getActivity(), "ERROR: " + response.status, Toast.LENGTH_LONG).show();
	}else{
	      // Page 1 scrolls back to the first row below the header.
	      if (page == 1) this.fragment.listView.getRefreshableView().setSelectionAfterHeaderView();
	      this.fragment.page = page;
	      this.fragment.nextPage = (1 + this.fragment.page);
	      // With false, showResults adds rows without clearing, so pages pile up; for example,
	      // page 2's audios follow page 1's.
	      this.fragment.showResults(response, false);
	}
	
  }
}
