/*
 * Delivers DownloadAsyncTask results to IDownload on the handler's thread. Message 7 passes obj[0]
 * as the error code. Message 8 reads the saved file under storagePath/userKey, with the default
 * bitmap as fallback, and passes its bytes with the user key. Any other message is ignored.
 */
package molo.download;

import android.os.Handler;
import android.os.Message;

import molo.StaticValue;
import molo.Utilities;

final class DownloadHandler extends Handler
{
	private DownloadAsyncTask task;
	
	DownloadHandler(DownloadAsyncTask task)
	{
		this.task = task;
	}
	
	@Override
	public final void handleMessage(Message message)
	{
		Object[] obj = (Object[]) message.obj;
		switch (message.what)
		{
			case 7 :/* Error */
				task.callback.Error(String.valueOf(obj[0]));
				break;
			case 8 :/* Completed */
				task.callback.Complete(
						task.userKey,
						Utilities.pngToByteArray(StaticValue.storagePath + "/" + task.userKey,
								task.defaultBitmap));
				break;
			default:/* No thing */
				break;
		}
	}
}
