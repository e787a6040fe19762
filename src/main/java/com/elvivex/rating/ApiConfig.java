/*
 * Holds the mutable base URL that ApiImpl.buildUrl puts at the front of every action path.
 */
package com.elvivex.rating;

public final class ApiConfig
{
	public static String	apiUrl	= "http://api.example/api";
}
