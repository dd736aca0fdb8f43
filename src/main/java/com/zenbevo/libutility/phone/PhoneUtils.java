/*
 * Reads device identifiers and hardware details, with no-argument overloads that use Unity's
 * current activity. getUniqueId builds on the Android ID, getSerialNumber filters Build.SERIAL
 * through a format check, and getCPUInfo combines /proc/cpuinfo with Build.HARDWARE. Missing
 * values come back as empty strings or "UNKNOWN", while getAndroidId and getIMEI throw
 * IllegalArgumentException on a null context.
 */
package com.zenbevo.libutility.phone;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtils {
    public static final String TAG = PhoneUtils.class.getSimpleName();

    /**
     * 取得唯一ID(使用在線上Play Pub)
     */
    public static String getUniqueId() {
        // These overloads depend on UnityPlayer.currentActivity; with no activity getUniqueId
        // returns "" while the other two throw.
        return getUniqueId (UnityPlayer.currentActivity);
    }

    public static String getAndroidId() {
        return getAndroidId (UnityPlayer.currentActivity);
    }

    public static String getIMEI() {
        return getIMEI (UnityPlayer.currentActivity);
    }

    /**
     * 取得唯一ID(使用在線上Play Pub)
     * @param context Activity
     */
    public static String getUniqueId(Context context) {
        String strUniqueID = "";

        // Unlike getAndroidId, a null context here returns "" instead of throwing.
        if (context == null) {
            return strUniqueID;
        }

        strUniqueID = getAndroidId (context);

        // Only a non-empty ID gets the prefix, e.g. "abc123" becomes "A_abc123"; an empty ID stays
        // "" so callers can detect its absence.
        if (!TextUtils.isEmpty(strUniqueID)) {
            strUniqueID = "A_" + strUniqueID;
        }

        return strUniqueID;
    }

    /**
     * 取得Android ID（可能是空）
     * @param context context
     * @return String
     */
    public static String getAndroidId (Context context) {
        if(context == null) {
            throw new IllegalArgumentException("Contex cant be null");
        }

        //顯示為String
        String strAndroidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure.getString can return null, which is normalized to "".
        if (strAndroidID == null) {
            strAndroidID = "";
        }

        return strAndroidID;
    }

    /**
     * 取得IMEI
     * @param context context
     * @return 沒有則回空的
     */
    public static String getIMEI(Context context) {
        if(context == null) {
            throw new IllegalArgumentException("Contex cant be null");
        }
        String strDeviceID = "";
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephony != null) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    strDeviceID = "";
                }
            }
        }

        if (strDeviceID != null) {
            return strDeviceID;

        } else {
            return "";
        }
    }

    /**
     *
     * 電話單號
     * @return 沒有則回空的
     */
    public static String getSerialNumber() {
        // Build.SERIAL is returned only if checkValidSerialNumber accepts it, otherwise "".
        String strSerialNumber = Build.SERIAL;

        if (checkValidSerialNumber(strSerialNumber)) {
            return strSerialNumber;
        } else {
            return "";
        }
    }

    public static boolean checkValidSerialNumber(String strSerialNumber) {
        //如果含有其他字元=格式不對，返回false
        Pattern pattern = Pattern.compile("^([0-9A-Za-z]{6,20})$");
        Matcher matcher = pattern.matcher(strSerialNumber);
        if(matcher.matches()) {
            //如果SerialNumber全是0，返回false
            Pattern patternAllZero = Pattern.compile("^(0{6,20})$");
            Matcher matcherAllZero = patternAllZero.matcher(strSerialNumber);
            // Rejects all-zero serials: "000000" matches, find() is true and the group equals the
            // input, so false; "000123" fails find(), so true.
            return !matcherAllZero.find() || !matcherAllZero.group().equals(strSerialNumber);
        } else {
            return false;
        }
    }

    /**
     * 取得CPU 資訊
     */
    public static String getCPUInfo () {
        String processorModel = "UNKNOWN";
        String hardware = Build.HARDWARE;

        // Reads lines until the first starting with "Hardware" and takes its text from index 11
        // on; an IOException leaves "UNKNOWN".
        File procCpuInfo = new File("/proc/cpuinfo");
        if (procCpuInfo.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("Hardware")) {
                        processorModel = line.substring(11);
                        break;
                    }
                }
                reader.close();
            } catch (IOException ioe) {
                // ignore the exception here
            }
        }

        // With no Hardware line the result is "UNKNOWN_" followed by Build.HARDWARE.
        return processorModel + "_" + hardware;
    }
}
