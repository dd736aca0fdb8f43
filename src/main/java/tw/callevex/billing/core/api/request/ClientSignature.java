package tw.callevex.billing.core.api.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import tw.callevex.billing.BillingSdk;
import tw.callevex.billing.BuildConfig;
import tw.callevex.billing.core.singletons.SdkHelper;

/**
 * What every request carries to name the caller: the vendor id, the app id (the package), the SDK
 * version, the time, and the signature of "vendor_app_time" made with the app's API key
 * (HMAC-SHA256, hex), which the server checks.
 */
public abstract class ClientSignature implements Serializable {

    @SerializedName("vendorid")
    private String vendorID;

    @SerializedName("appid")
    private String appID;

    @SerializedName("sdkVersion")
    private String sdkVersion = BuildConfig.SDK_VERSION;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("signature")
    private String signature;

    protected ClientSignature() {
        SdkHelper helper = SdkHelper.getInstance();
        vendorID = helper.getVendorID();
        appID = BillingSdk.getPackageName();
        timestamp = System.currentTimeMillis();
        signature = sign(helper.getAPIKey(), helper.getLaunchKey() + "_" + timestamp);
    }

    /**
     * "" without a key.
     */
    static String sign(String apiKey, String text) {
        if (apiKey == null || apiKey.isEmpty()) {
            return "";
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(apiKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
