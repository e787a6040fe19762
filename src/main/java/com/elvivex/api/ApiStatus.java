/*
 * Outcomes set by ApiImpl: success, bad fields, transport failure, or a body that isn't JSON.
 */
package com.elvivex.api;

public enum ApiStatus
{
	OK,
	E_RESPONSE_PARSING_ERROR,
	E_SERVER_CONNECTION_LOST,
	E_SERVER_ERROR
}
