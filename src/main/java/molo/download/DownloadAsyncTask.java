/*
 * Downloads one avatar with an HTTPS multipart POST and writes it to a file. The constructor loads
 * a bundled BKS keystore as the SSL trust store and makes the storage directory. doInBackground
 * posts params[1] as molotype, params[2] as moloid and data.moloId as filename, then streams the
 * body to the path params[0]. It then checks the written length against Content-Length. Results go
 * through DownloadHandler: message 7 carries an error code and message 8 carries the file path.
 * The user's stored timestamp is saved only after a successful download.
 */
package molo.download;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;

import molo.MoloLoginAPI;
import molo.StaticValue;
import molo.Utilities;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;

public class DownloadAsyncTask extends AsyncTask<String, Integer, String>
{
	private String url;
	private downloadData data;
	private Activity activity;
	/**
	 * Volatile because onCancelled writes it and the background read loop reads it.
	 */
	private volatile boolean running;
	private long contentLength;
	private Handler handler;
	private KeyStore keyStore;
	/**
	 * Strict hostname checking; it is cast to X509HostnameVerifier when the socket factory is
	 * built.
	 */
	private HostnameVerifier hostnameVerifier = SSLSocketFactory.STRICT_HOSTNAME_VERIFIER;
	IDownload callback;
	String userKey;
	Bitmap defaultBitmap;
	
    public DownloadAsyncTask(Activity activity, String userKey, downloadData data, IDownload callback, String url, Bitmap defaultBmp)
    {
		// Built without an explicit Looper, so it binds to the constructing thread.
		// DownloadReceiver creates tasks inside onReceive, so results are delivered on the main
		// thread.
		handler = new DownloadHandler(this);
		this.activity = activity;
		this.userKey = userKey;
		this.data = data;
		this.callback = callback;
		defaultBitmap = defaultBmp;
		running = true;
		this.url = url;
		
		try
		{
    		keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
    		// try-with-resources closes the resource stream; the keystore is loaded with a null
    		// password.
    		try (InputStream input = MoloLoginAPI.class.getResourceAsStream("/res/raw/vmsll5.bks"))
    		{
    			keyStore.load(input, null);
    		}
    		
    		// 圖片存放目錄
    		File storagePath = new File(StaticValue.storagePath);
    		// mkdir creates only the last directory level, not missing parents.
    		if (! storagePath.exists())
    			storagePath.mkdir();
		}
		catch (Exception ex)
		{
			// Any keystore or directory failure is reported through the handler with this code, so
			// callbacks arrive on the main thread.
			sendResult(7, new Object[]{"MAJ0401"});
		}
    }
	
	private void sendResult(int what, Object[] obj)
	{
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
	
	@Override
	protected void onPreExecute()
	{
		
	}

	@Override
	protected String doInBackground(String... params)
	{
		HttpResponse response;
		try
		{
			BasicHttpParams httpParameters = new BasicHttpParams();
	        // Sets a 3000 ms connect timeout and a 5000 ms socket read timeout; a timeout throws
	        // and is reported as MAJ0403.
	        HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
	        HttpConnectionParams.setSoTimeout(httpParameters, 5000);
	        
			HttpClient client = new DefaultHttpClient(httpParameters);
			
			// The bundled keystore acts as the trust store for certificates on port 443.
			SSLSocketFactory sslsf = new SSLSocketFactory(keyStore);
			sslsf.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
			Scheme sch = new Scheme("https", sslsf, 443);
			client.getConnectionManager().getSchemeRegistry().register(sch);
			
			BasicHttpContext httpContext = new BasicHttpContext();
			HttpPost postRequest = new HttpPost(this.url);
			
			MultipartEntity reqEntity = new MultipartEntity();
			reqEntity.addPart("molotype", new StringBody(params[1]));
			reqEntity.addPart("moloid", new StringBody(params[2]));
			reqEntity.addPart("filename", new StringBody(data.moloId));
			postRequest.setEntity(reqEntity);
			
			response = client.execute(postRequest, httpContext);
			
			// A non-200 status uses the same code as the general exception path below.
			if (response.getStatusLine().getStatusCode() != 200)
			{
				sendResult(7, new Object[]{"MAJ0403"});
				return null;
			}
			else
			{
				HttpEntity httpEntity = response.getEntity();
				// Saved for the percent calculation and the final length check.
				contentLength = httpEntity.getContentLength();
				InputStream is = httpEntity.getContent();
				
				byte[] buffer = new byte[4096];
				String filePath = params[0];
				int readBytes = 0;
				long finishBytes = 0;
				File file = new File(filePath);
				file.createNewFile();
				FileOutputStream output = new FileOutputStream(file);

				try
				{
					while (true)
					{
						readBytes = is.read(buffer);
						if (readBytes == -1)
							break;
						// When running is false, the stream and request are closed, the partly
						// written file is deleted and the loop ends.
						if (running == true)
						{
							// 成功下載
							int statusCode = response.getStatusLine().getStatusCode();
							if(statusCode == 200)
							{
								finishBytes += readBytes;
								output.write(buffer, 0, readBytes);
								// Float division keeps the fraction, e.g. 2048 of 8192 bytes gives
								// 0.25 × 100 = 25, where integer division would give 0.
								int percent = (int) ((finishBytes / (float) contentLength) * 100);
								publishProgress(percent);
							}
						}
						else
						{
							try
							{
								this.wait();
							}
							catch(Exception ex)
							{
							}

							this.cancel(false);
							output.close();
							is.close();
							postRequest.abort();

							// 刪除尚未下載完的圖檔
							file.delete();
							break;
						}
					}
				}
				finally
				{
					output.close();
					is.close();
				}

				// A cut-short body, a deleted partial file or an undeclared length
				// (getContentLength returns -1) all fail this check and report MAJ0402.
				if (contentLength != file.length())
				{
					this.sendResult(7, new Object[]{"MAJ0402"});
					return null;
				}

				this.sendResult(8, new Object[]{filePath});
				
				// Storing the server timestamp marks this avatar as current, so the next
				// queueHeadshot skips it while the file exists.
				Utilities.SetSharedPreferences(this.activity, "MoloLoginJarAPI", 1, "HeadShot" + this.userKey, data.timestamp, 3);
				return null;
			}
		}
		catch (Exception ex)
		{
			sendResult(7, new Object[]{"MAJ0403"});
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(Integer...progress)
	{
	}

	@Override
	protected void onPostExecute(String result)
	{
	}
	
	@Override
	protected void onCancelled()
	{
		// Clears the flag that the read loop checks before writing each chunk.
		this.running = false;
	}
}
