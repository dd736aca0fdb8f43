import android.os.Build;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class ErrorReportPlugin {
	String gameObject = "";
	
	public void init(String gameObjectName){
		gameObject = gameObjectName;
		Log.e("init", "init");
	}
	
	/**
	 * Builds one string of device fields and sends it to the GameObject set by init, so init must
	 * run first. Each field is percent-encoded as "%26Key%3Dvalue%0A", which decodes to
	 * "&Key=value" plus a newline. For example, a PRODUCT of x gives "%26Product%3Dx%0A".
	 */
	public void getInfo(){
		String result = "";
    	// BOARD The name of the underlying board, like \"goldfish\".  
    	// BOOTLOADER - The system bootloader version number.  
    	// BRAND\tThe brand (e.g., carrier) the software is customized for, if any.  
    	// CPU_ABI\t    The name of the instruction set (CPU type + ABI convention) of native code.  
    	// DEVICE\t    The name of the industrial design.  
    	// DISPLAY\t    A build ID string meant for displaying to the user  
    	// FINGERPRINT\t    A string that uniquely identifies this build.  
    	// ID\t    Either a changelist number, or a label like "M4-rc20".  
    	// MANUFACTURER\t    The manufacturer of the product/hardware.  
    	// MODEL\t    The end-user-visible name for the end product.  
    	// PRODUCT\t    The name of the overall product.  
    	// TAGS\t    Comma-separated tags describing the build, like "unsigned,debug".  
    	// USER\t    The username of the user that made the build.  
    	// VERSION.CODENAME\t    The current development codename, or the string "REL" if this is a release build.  
    	// VERSION.RELEASE\t    The user-visible version string.  
    	// VERSION.INCREMENTAL\t    The internal value used by the underlying source control to represent this build.  
    	// VERSION.SDK\tThe user-visible SDK version of the framework.  
    	// VERSION_CODES.BASE\tThe base value of version codes.
    	
		result += "%26" + "Product" + "%3D" + Build.PRODUCT + "%0A";
		result += "%26" + "CPU_ABI" + "%3D" + Build.CPU_ABI + "%0A";
		result += "%26" + "TAGS" + "%3D" + Build.TAGS + "%0A";
		// This field is the literal 1 and is not read from Build.
		result += "%26" + "VERSION_CODES.BASE" + "%3D1" + "%0A";
		result += "%26" + "MODEL" + "%3D" + Build.MODEL + "%0A";
		result += "%26" + "SDK" + "%3D" + Build.VERSION.SDK + "%0A";
		result += "%26" + "VERSION.RELEASE" + "%3D" + Build.VERSION.RELEASE + "%0A";
		result += "%26" + "DEVICE" + "%3D" + Build.DEVICE + "%0A";
		result += "%26" + "DISPLAY" + "%3D" + Build.DISPLAY + "%0A";
		result += "%26" + "BRAND" + "%3D" + Build.BRAND + "%0A";
		result += "%26" + "BOARD" + "%3D" + Build.BOARD + "%0A";
		result += "%26" + "FINGERPRINT" + "%3D" + Build.FINGERPRINT + "%0A";
		result += "%26" + "ID" + "%3D" + Build.ID + "%0A";
		result += "%26" + "MANUFACTURER" + "%3D" + Build.MANUFACTURER + "%0A";
		result += "%26" + "USER" + "%3D" + Build.USER + "%0A";
		
		Log.e("getInfo", result);
		// Unity calls getAndroidPhoneInfo on the GameObject with this name, passing the
		// still-encoded string.
		UnityPlayer.UnitySendMessage(gameObject, "getAndroidPhoneInfo",result);
	}
}
