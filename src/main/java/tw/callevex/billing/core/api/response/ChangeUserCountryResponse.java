/*
 * A status response carrying a user object under "user"; getUser returns it as read, possibly
 * null.
 */
package tw.callevex.billing.core.api.response;

import com.google.gson.annotations.SerializedName;

import tw.callevex.billing.core.api.beans.User;

public class ChangeUserCountryResponse extends ApiResponse {

    @SerializedName("user")
    private User user;

    public User getUser() {
        return user;
    }
}
