/*
 * Handles each download broadcast. It decrypts the "downloadString" extra. When there is no
 * internet, it calls withoutInternet, closes the popup and stops. Otherwise it rebuilds
 * pendingDownloads from the owner's "head" entry and each "friend" entry, then starts one
 * DownloadAsyncTask per queued user key.
 */
package molo.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;

import molo.PopupDialogWorker;
import molo.StaticValue;
import molo.Utilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DownloadReceiver extends BroadcastReceiver
{
	private DownloadAgent agent;
	
	DownloadReceiver(DownloadAgent agent)
	{
		this.agent = agent;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		agent.responseData = Utilities.decrypt(intent.getStringExtra("downloadString"));
		
		if (! Utilities.checkInternet(agent.activity))
		{
			agent.callback.withoutInternet();
			PopupDialogWorker.close();
			return;
		}
		
		// Clearing first means only users from this broadcast get tasks.
		agent.pendingDownloads.clear();
		try
		{
			JSONObject root = new JSONObject(agent.responseData);
			String userKey = root.getString("mk");
			agent.queueHeadshot(root.getString("head"), userKey);
			
			JSONArray friendList = root.getJSONArray("friend");
			for (int i = 0; i < friendList.length(); i++)
			{
				JSONObject friend = friendList.getJSONObject(i);
				userKey = friend.getString("mk");
				agent.queueHeadshot(friend.getString("head"), userKey);
			}
		}
		catch (JSONException ex)
		{
			ex.printStackTrace();
		}
		
		for (Iterator<String> i = agent.pendingDownloads.keySet().iterator(); i.hasNext();)
		{
			String userKey = i.next();
			DownloadAsyncTask task = new DownloadAsyncTask(
					agent.activity,
					userKey,
					agent.pendingDownloads.get(userKey),
					agent.callback,
					StaticValue.avatarUrl,
					agent.defaultHeadshot);
			
			// The array order matches the indices doInBackground reads: file path, molotype
			// "system", moloid "9999".
			task.execute(new String[] {(StaticValue.storagePath + "/" + userKey), "system", "9999"});
		}
	}
}
