/*
 * Declares two paged audio queries that answer through a ResponseCallback instead of returning a
 * value.
 */
package com.elvivex.api;

public interface Api
{
	public void getAudios(final String sort, final Integer page, final ResponseCallback callback);
	public void searchAudios(final String query, final Integer page, final ResponseCallback callback);
}
