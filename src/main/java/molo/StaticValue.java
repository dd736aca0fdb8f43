package molo;

/** Values shared by the login, its popups and the headshot download. */
public class StaticValue
{
  /** The login asked for the official moLo app (MoloLoginAPI.StartAuth). */
  public static boolean bIsOfficial = false;
  
  /** Where the headshots are stored: set by DownloadAgent, under the app's own files. */
  public static String storagePath;
  
  /** The avatar server that DownloadReceiver posts to: a setting. */
  public static String avatarUrl = "https://avatar-host.example/mongo/download.php";
}
