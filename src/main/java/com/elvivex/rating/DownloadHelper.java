package com.elvivex.rating;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.activeandroid.query.Select;
import com.elvivex.api.Audio;
import com.elvivex.db.DBAudio;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.UUID;

public class DownloadHelper
{
	Context			context;
	DownloadManager	downloadManager;

	/**
	 * Returns the music directory on the external/sd card storage device.<br>
	 * You can always assume that the music directory exists as it will be
	 * created if necessary.
	 */
	public static File getMusicDirectory()
	{
		// Prefers an existing lowercase "music" folder and otherwise uses the standard Music
		// folder; either way files go into a "elvivex" subfolder.
		File musicNoCase = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
		File musicLcase = Environment.getExternalStoragePublicDirectory("music");

		File musicDir;

		if (musicLcase.exists() && musicLcase.isDirectory())
		{
			musicDir = new File(musicLcase, "elvivex");
		}
		else
		{
			musicDir = new File(musicNoCase, "elvivex");
		}

		// Make sure the directory exists.
		musicDir.mkdirs();

		return musicDir;
	}

	private static String	uniqueId	= null;
	private static final String	PREF_UNIQUE_ID = "PREF_UNIQUE_ID";

	/**
	 * Returns a random id generated once and stored in private preferences. Synchronized so
	 * concurrent first calls cannot create two different ids; later calls use the static copy.
	 */
	public synchronized static String getUniqueId(Context context)
	{
		if (uniqueId == null)
		{
			SharedPreferences sharedPrefs = context.getSharedPreferences(PREF_UNIQUE_ID, Context.MODE_PRIVATE);
			uniqueId = sharedPrefs.getString(PREF_UNIQUE_ID, null);
			if (uniqueId == null)
			{
				uniqueId = UUID.randomUUID().toString();
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putString(PREF_UNIQUE_ID, uniqueId);
				editor.commit();
			}
		}
		
		return uniqueId;
	}

	private static boolean isInsideDirectory(File dir, File file)
	{
		try
		{
			// The separator is appended so a sibling like "elvivex2" does not pass as inside
			// "elvivex". Canonical paths resolve ".." segments.
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * Line breaks are dropped when joining, which is harmless for JSON but alters multi-line text.
	 * Uses the platform default charset and does not close the stream.
	 */
	public static String readStream(InputStream is) throws IOException
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;

		while ((line = reader.readLine()) != null)
		{
			sb.append(line);
		}

		return sb.toString();
	}
	
	/**
	 * Compares the aids in order, each closed by a comma, so ["1","23"] and ["12","3"] differ.
	 * Two empty lists are equal.
	 */
	public static boolean isSameAudioList(List<Audio> list1, List<Audio> list2)
	{
		StringBuilder ids1 = new StringBuilder();
		StringBuilder ids2 = new StringBuilder();
		
		for (Audio audio : list1)
		{
			ids1.append(audio.aid).append(',');
		}
		
		for (Audio audio : list2)
		{
			ids2.append(audio.aid).append(',');
		}
		
		return ids1.toString().equals(ids2.toString());
		
	}

	@SuppressLint("NewApi")
	public final void download(Audio audio)
	{
		Uri uri = Uri.parse(audio.url);
		
		File musicDir = getMusicDirectory();
		// The file name is the last URL path segment; the containment check below rejects names
		// that would resolve outside the music folder.
		File dest = new File(musicDir, uri.getLastPathSegment());

		if (!isInsideDirectory(musicDir, dest))
		{
			return;
		}
		
		DownloadManager.Request request = new DownloadManager.Request(uri)
							.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE|DownloadManager.Request.NETWORK_WIFI)
							.setAllowedOverRoaming(true)
							.setTitle(audio.artist + "-" + audio.title)
							.setDestinationUri(Uri.fromFile(dest));

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
		{
			request.allowScanningByMediaScanner();
		}

		downloadManager.enqueue(request);
		
		Select select = new Select();
		// Records the audio locally once per aid; repeat downloads enqueue again but do not add a
		// second row.
		DBAudio dbAudio = (DBAudio) select.from(DBAudio.class).where("aid=?", audio.aid).executeSingle();
		
		if (dbAudio == null)
		{
			dbAudio = new DBAudio(audio);
			dbAudio.save();
		}
		
	}

}
