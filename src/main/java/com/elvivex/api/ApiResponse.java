/*
 * Holds one call's status, its parsed JSON body and its converted result, such as an AudioPage.
 */
package com.elvivex.api;

import java.io.Serializable;

import org.json.JSONObject;

public final class ApiResponse implements Serializable
{
	public ApiStatus					status;
	public JSONObject				json;
	public Object								data;
}
