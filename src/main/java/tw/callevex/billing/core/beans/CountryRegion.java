/*
 * Pairs an account with a country code and a sold-here flag. The list factory makes one region per
 * code in the server response, in order, and getLocale combines the account's language with that
 * code.
 */
package tw.callevex.billing.core.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tw.callevex.billing.core.api.response.GetOptionalCountriesResponse;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.enums.Language;
import tw.callevex.billing.libs.utils.Validate;

/**
 * A country an account may use, and whether the product in the hub is sold there.
 */
public class CountryRegion implements Serializable {

    private Account account;

    private String countryCode;

    private boolean isSupport;

    public static CountryRegion create(Account account, String countryCode, boolean isSupport) {
        CountryRegion region = new CountryRegion();
        region.account = account;
        region.countryCode = countryCode;
        region.isSupport = isSupport;
        return region;
    }

    /**
     * An absent countries list gives an empty result, because getCountries never returns null.
     */
    public static List<CountryRegion> create(Account account, GetOptionalCountriesResponse response) {
        List<CountryRegion> regions = new ArrayList<>();
        for (String code : response.getCountries()) {
            // isSupport is computed once here by Validate.isEnableBuyProduct for the code and is
            // not checked again later.
            regions.add(create(account, code, Validate.isEnableBuyProduct(code)));
        }
        return regions;
    }

    public Account getAccount() {
        return account;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * The account's language in this country.
     */
    public Locale getLocale() {
        // With no account, a null tag is passed to Language.forLanguageTag. The Locale keeps only
        // that language's code and uses this region's code as the country.
        Locale language = Language.forLanguageTag(account != null ? account.getLanguageTag() : null);
        return new Locale(language.getLanguage(), countryCode);
    }

    public boolean isSupport() {
        return isSupport;
    }
}
