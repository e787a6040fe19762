package com.elvivex.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * One track as the API and the download list give it: duration in seconds, size in bytes, and url
 * either a stream URL or, for a downloaded file, its absolute path.
 */
public class Audio implements Parcelable
{
	public static final Parcelable.Creator<Audio>	CREATOR	= new AudioCreator();

	public String	aid;
	public String	artist;
	public String	title;
	public int		duration;
	public int		bitrate;
	public int		size;
	public String	url;

	public Audio()
	{
	}

	public Audio(String aid, String artist, String title, int duration, int bitrate, int size, String url)
	{
		this.aid = aid;
		this.artist = artist;
		this.title = title;
		this.duration = duration;
		this.bitrate = bitrate;
		this.size = size;
		this.url = url;
	}

	/**
	 * Reads the fields in the order writeToParcel writes them. Changing one order without the
	 * other shifts every later field.
	 */
	Audio(Parcel in)
	{
		this(in.readString(), in.readString(), in.readString(), in.readInt(), in.readInt(), in.readInt(), in.readString());
	}

	public boolean isLocal()
	{
		// Downloaded tracks carry an absolute path and stream tracks a URL with a scheme, so a
		// leading slash tells them apart.
		return url.startsWith("/");
	}

	public String getFormattedDuration()
	{
		// Locale.US keeps ASCII digits. For example, 245 seconds gives "4:05".
		return String.format(Locale.US, "%d:%02d", duration / 60, duration % 60);
	}

	public String getFormattedBitrate()
	{
		return bitrate + " kbps";
	}

	public String getFormattedLength()
	{
		// Size is in bytes, and Locale.US keeps the '.' separator. For example, 6840000 / 1048576
		// = 6.52, shown as "6.5 MB".
		return String.format(Locale.US, "%.1f MB", size / (1024.0 * 1024.0));
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		// Must stay in the order the Parcel constructor reads.
		out.writeString(aid);
		out.writeString(artist);
		out.writeString(title);
		out.writeInt(duration);
		out.writeInt(bitrate);
		out.writeInt(size);
		out.writeString(url);
	}
}
