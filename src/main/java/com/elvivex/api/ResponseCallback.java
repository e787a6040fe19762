/*
 * Receives a finished ApiResponse; with MainThreadApi it runs on the thread that owns the Handler.
 */
package com.elvivex.api;

public interface ResponseCallback
{
	void onResponse(ApiResponse result);
}
