/*
 * The request body for changeUserCountry: the account held by the CountryRegion plus that region's
 * country code under the key country. One region object supplies both the login data and the new
 * country, and only create sets the country.
 */
package tw.callevex.billing.core.api.request;

import com.google.gson.annotations.SerializedName;

import tw.callevex.billing.core.beans.CountryRegion;
import tw.callevex.billing.core.database.bean.Account;

public class ChangeUserCountryBody extends LoginVerifyBody {

    @SerializedName("country")
    private String country;

    public ChangeUserCountryBody(Account account) {
        super(account);
    }

    public static ChangeUserCountryBody create(CountryRegion region) {
        ChangeUserCountryBody body = new ChangeUserCountryBody(region.getAccount());
        body.country = region.getCountryCode();
        return body;
    }
}
