package molo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class Utilities
{
  /**
   * The encoding of the extras that the moLo apps and this code exchange: they pass as they are.
   */
  public static String encrypt(String text) {
    return text;
  }
  
  /** A missing extra (null) gives "". */
  public static String decrypt(String text) {
    return text == null ? "" : text;
  }
  
  public static boolean checkApkExist(Context context, String packageName) {
    try {
      context.getPackageManager().getApplicationInfo(packageName, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }
  
  public static boolean checkInternet(Context context) {
    ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }
  
  /**
   * type 3 is a Long, 4 a String. The file stays private whatever mode is given: Android refuses
   * the world-readable mode that the callers pass.
   */
  public static Object GetSharedPreferences(Context context, String file, int mode, String key, Object defValue, int type) {
    SharedPreferences settings = context.getSharedPreferences(file, Context.MODE_PRIVATE);
    if (type == 3) {
      return settings.getLong(key, (Long)defValue);
    }
    return settings.getString(key, (String)defValue);
  }
  
  public static void SetSharedPreferences(Context context, String file, int mode, String key, Object value, int type) {
    SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
    if (type == 3) {
      editor.putLong(key, (Long)value);
    } else {
      editor.putString(key, (String)value);
    }
    editor.commit();
  }
  
  /** The picture in the file as PNG bytes, or the fallback's when there is none or the file isn't a picture. */
  public static byte[] pngToByteArray(String path, Bitmap fallback) {
    Bitmap bitmap = fallback;
    try {
      FileInputStream in = new FileInputStream(path);
      bitmap = BitmapFactory.decodeStream(in);
      in.close();
    } catch (IOException e) {
    }
    if (bitmap == null) bitmap = fallback;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    return out.toByteArray();
  }
}
