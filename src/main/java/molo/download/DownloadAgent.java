/*
 * Works out which avatar images need downloading. The constructor sets the shared storage path,
 * registers a DownloadReceiver for "moLoJarDownload" broadcasts and decodes a bundled fallback
 * image. For each user entry in a broadcast, the receiver calls queueHeadshot. That method either
 * clears a removed avatar or records a downloadData in pendingDownloads, keyed by user key. The
 * receiver then starts one download per key.
 */
package molo.download;

import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

import molo.StaticValue;
import molo.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadAgent
{
	private DownloadReceiver receiver;
	
	/**
	 * Shared with DownloadReceiver, which clears it on each broadcast and then iterates it.
	 * Because it is keyed by user key, a repeated key keeps only its last entry.
	 */
	ConcurrentHashMap<String, downloadData> pendingDownloads;
	Activity activity;
	IDownload callback;
	String responseData;
	Bitmap defaultHeadshot;
	
	public DownloadAgent(final Activity activity, IDownload callback)
	{
		new AgentObserver(this);
		
		this.activity = activity;
		this.callback = callback;
		// Static and shared: DownloadAsyncTask and DownloadHandler build file paths from it, so it
		// must be set before any task runs.
		StaticValue.storagePath = activity.getFilesDir() + "/headshot";
		pendingDownloads = new ConcurrentHashMap<String, downloadData>();
		
		receiver = new DownloadReceiver(this);
		IntentFilter filters = new IntentFilter();
		filters.addAction("moLoJarDownload");
		this.activity.registerReceiver(receiver, filters);
		
		InputStream bitmapStream =
				DownloadAgent.class.getResourceAsStream("/res/drawable/friend_chat_nophoto.png");
		defaultHeadshot = BitmapFactory.decodeStream(new BufferedInputStream(bitmapStream));
	}
	
	final void queueHeadshot(String headshotData, String userKey) throws JSONException
	{
		// The user key becomes a file name under storagePath, so a key that is not a single plain
		// name is ignored.
		if (! isPlainFileName(userKey))
			return;
		
		JSONObject head = new JSONObject(headshotData);
		String timeString = head.getString("time");
		long timestamp = 0;
		
		// An empty time string leaves timestamp at 0, which is handled as "no avatar".
		if (! timeString.isEmpty())
			timestamp = Long.parseLong(timeString);
		
		long storedTime = (Long) Utilities.GetSharedPreferences(
				activity, "MoloLoginJarAPI", 1, "HeadShot" + userKey,
				Long.valueOf(0), 3);
		
		File avatarFile = new File(StaticValue.storagePath + "/" + userKey);
		// A zero timestamp deletes the local file, resets the stored time to 0 and reports a
		// cleared headshot, using bytes that pngToByteArray builds from the path and the default
		// image.
		if (timestamp == 0)
		{
			if (avatarFile.exists())
				avatarFile.delete();
			Utilities.SetSharedPreferences(
					activity, "MoloLoginJarAPI", 1, "HeadShot" + userKey, Long.valueOf(0), 3);
			callback.ClearHeadshot(userKey,
					Utilities.pngToByteArray(StaticValue.storagePath + "/" + userKey,
							defaultHeadshot));
		}
		
		// Queues a download when the file is missing or the stored time differs, e.g. stored 100
		// and server 120. With stored 120 and the file present, it skips.
		if (timestamp != 0 &&
			(! avatarFile.exists() || storedTime != timestamp))
		{
			downloadData data = new downloadData();
			data.moloId = head.getString("moloid");
			data.timestamp = timestamp;
			pendingDownloads.put(userKey, data);
		}
	}
	
	/**
	 * True only for a non-null, non-empty name other than "." or "..", where File.getName returns
	 * it unchanged, meaning it holds no path separator.
	 */
	private static boolean isPlainFileName(String name)
	{
		return name != null && ! name.isEmpty()
				&& ! name.equals(".") && ! name.equals("..")
				&& new File(name).getName().equals(name);
	}
}
