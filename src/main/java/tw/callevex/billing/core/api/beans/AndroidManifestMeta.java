/*
 * create fills all five fields from one meta-data Bundle, reading each value as text. If the
 * package cannot be found, it only logs the error and returns a meta with every field null. Only
 * the vendor id, the API key and the service numbers have setters, so the publisher name and the
 * server url stay as the manifest gave them.
 */
package tw.callevex.billing.core.api.beans;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import tw.callevex.billing.core.constants.Constants;
import tw.callevex.billing.libs.utils.LogUtils;

/**
 * The SDK's settings from the app's manifest meta-data (the tw.sdk.* keys of Constants); the
 * setters of BillingSdk change them after initialize.
 */
public class AndroidManifestMeta {

    private String vendorID;
    private String apiKey;
    /**
     * After create, this is an empty array when the manifest lists no numbers, and null only if
     * the package could not be read.
     */
    private String[] serviceNumbers;
    private String publisherName;
    private String serverUrl;

    public static AndroidManifestMeta create(Context context) {
        AndroidManifestMeta meta = new AndroidManifestMeta();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData != null ? info.metaData : new Bundle();
            meta.vendorID = getString(data, Constants.KEY_VENDOR_ID);
            meta.apiKey = getString(data, Constants.KEY_API_KEY);
            meta.publisherName = getString(data, Constants.KEY_PUBLISHER_NAME);
            meta.serverUrl = getString(data, Constants.KEY_SERVER_URL);
            String numbers = getString(data, Constants.KEY_SERVICE_NO);
            // Split on commas with no trimming: "123,456" gives two numbers, but "123, 456" keeps
            // the leading space in the second.
            meta.serviceNumbers = TextUtils.isEmpty(numbers) ? new String[0] : numbers.split(",");
        } catch (PackageManager.NameNotFoundException e) {
            // Nothing is thrown, so sdkInitialize still runs; with serverUrl null, the base url is
            // left unchanged.
            LogUtils.show("AndroidManifestMeta", e.toString());
        }
        return meta;
    }

    /** A number-only value is read as a number by Android; it comes back as its text. */
    private static String getString(Bundle data, String key) {
        // Bundle.get returns the value in whatever type Android parsed it as, so a Float 1.0 comes
        // back as "1.0" and a boolean as "true".
        Object value = data.get(key);
        return value != null ? String.valueOf(value) : null;
    }

    public String getVendorID() {
        return vendorID;
    }

    public void setVendorID(String vendorID) {
        this.vendorID = vendorID;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String[] getServiceNumbers() {
        return serviceNumbers;
    }

    public void setServiceNumbers(String... serviceNumbers) {
        this.serviceNumbers = serviceNumbers;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
