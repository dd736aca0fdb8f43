/*
 * Posts one signed request to IxraRenAPI.serverUrl on its own thread and turns the reply into a
 * result or error call on the IGameApiResult callback. The callback therefore runs on this worker
 * thread, not on the thread that started it.
 */
package molo;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import ixraRen.IGameApiResult;

final class ServerRequestThread
  extends Thread
{
  ServerRequestThread(IxraRenAPI api, String path, IGameApiResult callback)
  {
    this.api = api;
    this.path = path;
    this.callback = callback;
  }
  
  public final void run()
  {
    try
    {
      Looper.prepare();
      
      URL serverURL = new URL(IxraRenAPI.serverUrl);
      HttpURLConnection connection = (HttpURLConnection)serverURL.openConnection();
      connection.setRequestMethod("POST");
      // The signature covers the path with every slash removed: for path "a/b", sign receives "ab"
      // and the body sent is "a/b/" followed by the signature.
      String sign = api.sign(this.path.replace("/", ""));
      
      String body = String.format("%s/%s", path, sign);
      
      connection.setDoOutput(true);
      DataOutputStream wr = new DataOutputStream(
        connection.getOutputStream());
      wr.write(body.getBytes("UTF-8"));
      wr.flush();
      wr.close();
      
      BufferedReader rd = new BufferedReader(new InputStreamReader(
        connection.getInputStream()));
      StringBuffer response = new StringBuffer();
      String line;
      // Lines are joined with no separator, so a multi-line reply becomes one string.
      while ((line = rd.readLine()) != null) {
        response.append(line);
      }
      rd.close();
      String serverMessage = response.toString();
      
      // A reply containing exactly one tab splits into two parts and is reported as a format error
      // before any status parsing.
      if (serverMessage.split("\t").length == 2)
      {
        callback.onIxraRenApiResultError("format");
        return;
      }
      // Reply is "status/value"; a status of "0" means failure and the value holds the error code
      String[] output = serverMessage.split("/", 2);
      
      if (!output[0].equals("0"))
      {
        if (output.length > 1)
        {
          callback.onIxraRenApiResult(output[1]);
        }
        else
        {
          // With no slash, a whole reply other than "0", such as "1", is passed on as the result.
          callback.onIxraRenApiResult(output[0]);
        }
      }
      else if (output.length > 1)
      {
        // Codes 102 and 103 both lead to the verify-error callback; 104 and 105 are translated to
        // fixed codes, and any other value passes through.
        if ((output[1].equals("102")) || (output[1].equals("103")))
        {
          callback.onIxraRenApiVerifyError();
        }
        else if (output[1].equals("104"))
        {
          callback.onIxraRenApiResultError("MAJ0611");
        }
        else if (output[1].equals("105"))
        {
          callback.onIxraRenApiResultError("MAJ0612");
        }
        else
        {
          callback.onIxraRenApiResultError(output[1]);
        }
      }
      else
      {
        // A bare "0" with no value is reported as "MAJ0600:0".
        callback.onIxraRenApiResultError("MAJ0600:" + output[0]);
      }
    }
    catch (Exception e)
    {
      // URL, network and I/O failures end here, with the exception text appended to the code.
      callback.onIxraRenApiResultError("MAJ0600:e:" + e.toString());
    }
  }
  
  private IxraRenAPI api;
  private final String path;
  private final IGameApiResult callback;
}
