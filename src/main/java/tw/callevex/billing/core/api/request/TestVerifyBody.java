/*
 * Abstract request body that adds a web API key and a country code on top of ClientSignature; each
 * constructor overwrites both field initializers.
 */
package tw.callevex.billing.core.api.request;

import com.google.gson.annotations.SerializedName;

import tw.callevex.billing.BillingSdk;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.singletons.SdkHelper;

public abstract class TestVerifyBody extends ClientSignature {

    @SerializedName("key")
    private String key = "YOUR_DEBUG_WEB_API_KEY";

    @SerializedName("countryCode")
    private String countryCode = "TW";


    public TestVerifyBody() {
        this.key = getWebApiKey();
        // Here the country comes from the SdkHelper singleton, whereas the Account constructor
        // uses the account's own country code.
        this.countryCode = SdkHelper.getInstance().getCountry();
    }

    public TestVerifyBody(Account account) {
        this.key = getWebApiKey();
        this.countryCode = account.getCountryCode();
    }


    /**
     * Picks one of the two key strings by BillingSdk.isDebuggable().
     */
    private static String getWebApiKey() {
        return BillingSdk.isDebuggable() ? "YOUR_DEBUG_WEB_API_KEY" : "YOUR_RELEASE_WEB_API_KEY";
    }
}
