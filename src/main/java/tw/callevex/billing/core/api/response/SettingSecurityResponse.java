/*
 * A status response carrying the user object under "user", which is null if the field is absent.
 */
package tw.callevex.billing.core.api.response;

import com.google.gson.annotations.SerializedName;

import tw.callevex.billing.core.api.beans.User;

public class SettingSecurityResponse extends ApiResponse {

    @SerializedName("user")
    private User user;

    public User getUser() {
        return user;
    }
}
