/*
 * Runs the audio listing and search queries as blocking HTTP GETs and turns the JSON replies into
 * AudioPage objects. Each public method first builds a key and looks it up in the shared static
 * map. On a miss it builds the URL with buildUrl, fetches and parses it with request, converts the
 * audios array, and hands the ApiResponse to deliver. Subclasses override deliver to change where
 * callbacks run. They must set context and httpClient before any query, because both are used
 * without checks.
 */
package com.elvivex.api;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.elvivex.rating.ApiConfig;
import com.elvivex.rating.DownloadHelper;

public class ApiImpl implements Api
{
	Context				context;
	HttpClient		httpClient;

	/**
	 * The map is shared by all instances; when an entry exists under a query key, it is delivered
	 * as is and no network call is made.
	 */
	protected static volatile ConcurrentHashMap<String, ApiResponse>	cache	= new ConcurrentHashMap<String, ApiResponse>();

	/**
	 * Transport failures map to E_SERVER_CONNECTION_LOST and a body that isn't a JSON object maps
	 * to E_SERVER_ERROR. The HTTP status code is never examined, so any parseable body counts as
	 * OK.
	 */
	private ApiResponse request(String url)
	{
		ApiResponse response = new ApiResponse();

		BasicHttpParams httpParams = new BasicHttpParams();
		// Both limits are 20 seconds: one for opening the connection, one for the longest wait
		// between incoming data.
		HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
		HttpConnectionParams.setSoTimeout(httpParams, 20000);

		HttpGet httpGet = new HttpGet(url);
		httpGet.setParams(httpParams);

		try
		{
			Log.d("API_REQUEST", url);
			// Execute the HTTP request
			HttpResponse httpResponse = httpClient.execute(httpGet);
			String jsonString = DownloadHelper.readStream(httpResponse.getEntity().getContent());
			Log.d("API_RESPONSE", jsonString);
			response.json = new JSONObject(jsonString);
			response.status = ApiStatus.OK;
		}
		catch (ClientProtocolException e)
		{
			response.status = ApiStatus.E_SERVER_CONNECTION_LOST;
			e.printStackTrace();
		}
		catch (IOException e)
		{
			// Connection problems
			response.status = ApiStatus.E_SERVER_CONNECTION_LOST;
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			response.status = ApiStatus.E_SERVER_ERROR;
			e.printStackTrace();
		}

		return response;
	}

	private String buildUrl(String action, Map<String, String> params)
	{
		StringBuilder urlBuilder = new StringBuilder();
		// The base, the action and the per-install uid always come first, e.g. base +
		// "/get?uid=ID&sort=top&page=2", with the later pairs in HashMap order.
		urlBuilder.append(ApiConfig.apiUrl).append(action).append("?uid=").append(DownloadHelper.getUniqueId(context));

		for (String key : params.keySet())
		{
			try
			{
				// Only values are URL-encoded; keys are the fixed names put by getAudios and
				// searchAudios.
				urlBuilder.append("&").append(key).append("=").append(URLEncoder.encode(params.get(key), "utf-8"));
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}

		return urlBuilder.toString();
	}

	protected void deliver(ResponseCallback callback, ApiResponse result)
	{
		callback.onResponse(result);
	}

	@Override
	public void getAudios(final String sort, final Integer page, final ResponseCallback callback)
	{
		// The key joins the method, sort and page, e.g. "get::top::2"; a null sort appears as
		// "null" in it.
		final String key = "get::" + sort + "::" + page;
		ApiResponse result = cache.get(key);

		if (result == null)
		{
			Map<String, String> params = new HashMap<String, String>();
			params.put("sort", sort);
			// page must be non-null, since toString on null throws NullPointerException.
			params.put("page", page.toString());

			String url = buildUrl("/get", params);
			result = request(url);
			AudioPage audioPage = new AudioPage();
			if (result.status == ApiStatus.OK)
			{
				try
				{
					audioPage.totalFound = result.json.getLong("totalFound");
					audioPage.page = result.json.getInt("page");

					JSONArray audiosArray = result.json.getJSONArray("audios");
					// The page count assumes 100 items per page: totalFound 250 gives ceil(2.5) =
					// 3, and 0 gives 0, replacing the default of 1.
					audioPage.pageCount = (int) Math.ceil(audioPage.totalFound / 100.0);

					// A missing or mistyped field on any entry aborts the whole page: the catch
					// sets the parsing status and data stays null.
					for (int i = 0; i < audiosArray.length(); i++)
					{
						JSONObject obj = audiosArray.getJSONObject(i);

						Audio audio = new Audio();
						audio.aid = obj.getString("aid");
						audio.artist = obj.getString("artist");
						audio.title = obj.getString("title");
						audio.duration = obj.getInt("duration");
						audio.bitrate = obj.getInt("bitrate");
						audio.size = obj.getInt("size");
						audio.url = obj.getString("url");

						audioPage.audios.add(audio);
					}

					result.data = audioPage;

				}
				catch (JSONException e)
				{
					result.status = ApiStatus.E_RESPONSE_PARSING_ERROR;
					e.printStackTrace();
				}

			}
		}

		deliver(callback, result);
	}

	@Override
	public void searchAudios(final String query, final Integer page, final ResponseCallback callback)
	{
		// The "search::" prefix keeps a query from colliding with a listing key that has the same
		// text as its sort value.
		final String key = "search::" + query + "::" + page;
		ApiResponse result = cache.get(key);

		if (result == null)
		{
			Map<String, String> params = new HashMap<String, String>();
			// The query is sent as keywords and encoded by buildUrl, so spaces become '+' and
			// reserved characters are percent-escaped.
			params.put("keywords", query);
			params.put("page", page.toString());

			String url = buildUrl("/search", params);
			result = request(url);
			AudioPage audioPage = new AudioPage();

			if (result.status == ApiStatus.OK)
			{
				try
				{
					audioPage.totalFound = result.json.getLong("totalFound");
					audioPage.page = result.json.getInt("page");
					audioPage.pageCount = (int) Math.ceil(audioPage.totalFound / 100.0);

					JSONArray audiosArray = result.json.getJSONArray("audios");

					for (int i = 0; i < audiosArray.length(); i++)
					{
						JSONObject obj = audiosArray.getJSONObject(i);

						Audio audio = new Audio();
						audio.aid = obj.getString("aid");
						audio.artist = obj.getString("artist");
						audio.title = obj.getString("title");
						audio.duration = obj.getInt("duration");
						audio.bitrate = obj.getInt("bitrate");
						audio.size = obj.getInt("size");
						audio.url = obj.getString("url");

						audioPage.audios.add(audio);
					}
					
					result.data = audioPage;

				}
				catch (JSONException e)
				{
					result.status = ApiStatus.E_RESPONSE_PARSING_ERROR;
					e.printStackTrace();
				}

			}
		}

		deliver(callback, result);
	}
}
