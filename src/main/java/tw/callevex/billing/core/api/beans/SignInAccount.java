/*
 * Holds the sign-in reply parsed from JSON: the account, a login URL and key, and a local count of
 * retries left. Callers call retry() after each failed attempt and stop once isOverRetry() reports
 * the count spent. createResult packs the whole object back into JSON inside an Intent.
 */
package tw.callevex.billing.core.api.beans;

import android.content.Intent;

import com.google.gson.annotations.SerializedName;

import tw.callevex.billing.annotation.Exclude;
import tw.callevex.billing.core.api.response.ApiResponse;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.libs.utils.GSonUtils;

public class SignInAccount extends ApiResponse {

    @SerializedName("account")
    private Account account;

    @SerializedName("loginUrl")
    private String url;

    @SerializedName("loginKey")
    private String key;

    @Exclude
    //如果訪問失敗的話，嘗試重新取得Url與Token次數最多5次
    private int retrySize = 5;

    public String getUrl() {
        return url;
    }

    public String getKey() {
        return key;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }

    /**
     * True once the count reaches zero or below, so with the default of 5 it turns true after five
     * retry() calls.
     */
    public boolean isOverRetry() {
        return retrySize <= 0;
    }

    public void setRetrySize(int retrySize) {
        this.retrySize = retrySize;
    }

    public void retry() {
        this.retrySize--;
    }

    public static SignInAccount parse(String content) {
        return GSonUtils.jsonToObject(content, SignInAccount.class);
    }

    /**
     * The JSON string goes under the extra key "sign_in_result", so a reader must use that key and
     * can turn it back into an object with parse().
     */
    public static Intent createResult(SignInAccount result) {
        Intent intent = new Intent();
        intent.putExtra("sign_in_result", GSonUtils.toJson(result));
        return intent;
    }

}
