/*
 * Singleton relay for the outcomes of a country change. sendCountryChanged and
 * sendCountryChangedFailed hand a value to RelayHelper.send under one of two action constants.
 * onReceive turns that action back into the matching callback on every current subscriber.
 */
package tw.callevex.billing.core.singletons;

import tw.callevex.billing.core.beans.CountryRegion;
import tw.callevex.billing.core.constants.Constants;
import tw.callevex.billing.core.exceptions.GeneralException;

/**
 * Results of changing the account's country.
 */
public class CountryRegionHelper extends RelayHelper<CountryRegionHelper.ICountryRegionChangeSubscribe> {
    /**
     * Marked volatile so that a thread seeing a non-null instance also sees it fully built under
     * double-checked locking.
     */
    private static volatile CountryRegionHelper instance = null;

    /**
     * Private, so getInstance is the only way to obtain the helper.
     */
    private CountryRegionHelper() {
    }

    public static CountryRegionHelper getInstance() {
        if (instance == null) {
            synchronized (CountryRegionHelper.class) {
                if (instance == null) {
                    instance = new CountryRegionHelper();
                }
            }
        }
        return instance;
    }

    public void sendCountryChanged(CountryRegion value) {
        send(Constants.INTENT_FILTER_COUNTRY, value);
    }

    public void sendCountryChangedFailed(GeneralException value) {
        send(Constants.INTENT_FILTER_COUNTRY_FAILED, value);
    }

    /**
     * Each case casts the value, so its type must match its action. An action not listed here is
     * ignored.
     */
    @Override
    protected void onReceive(String action, Object value) {
        for (ICountryRegionChangeSubscribe subscribe : subscribers()) {
            switch (action) {
                case Constants.INTENT_FILTER_COUNTRY:
                    subscribe.onCountryRegionChangeSuccess((CountryRegion) value);
                    break;
                case Constants.INTENT_FILTER_COUNTRY_FAILED:
                    subscribe.onCountryRegionChangedFailed((GeneralException) value);
                    break;
            }
        }
    }

    public interface ICountryRegionChangeSubscribe {
        void onCountryRegionChangeSuccess(CountryRegion countryRegion);

        void onCountryRegionChangedFailed(GeneralException e);
    }
}
