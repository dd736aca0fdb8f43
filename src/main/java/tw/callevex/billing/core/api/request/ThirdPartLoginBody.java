/*
 * Common JSON body for third-party sign-in requests, sent under the names loginKey, vendorid and
 * appid; subclasses build it from a SignInAccount.
 */
package tw.callevex.billing.core.api.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tw.callevex.billing.BillingSdk;
import tw.callevex.billing.core.api.beans.SignInAccount;
import tw.callevex.billing.core.singletons.SdkHelper;

public abstract class ThirdPartLoginBody implements Serializable {

    @SerializedName("loginKey")
    private String key;

    @SerializedName("vendorid")
    private String vid;

    @SerializedName("appid")
    private String packageName;

    /**
     * Only the key comes from the sign-in reply; the package name and vendor ID are read from
     * SDK-wide state, which must be ready before a body is built.
     */
    protected ThirdPartLoginBody(SignInAccount signInAccount) {
        this.key = signInAccount.getKey();
        this.packageName = BillingSdk.getPackageName();
        this.vid = SdkHelper.getInstance().getVendorID();
    }

}
