/*
 * Works out the tax contained in a hub price and formats it for display: create takes the
 * HubInfo's calculated money and currency code, and getDisplayTax passes both to
 * Tools.getDisplayPrice.
 */
package tw.callevex.billing.core.api.beans;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

import tw.callevex.billing.core.beans.security.meta.HubInfo;
import tw.callevex.billing.core.constants.Constants;
import tw.callevex.billing.libs.utils.Tools;

/**
 * The tax in the hub's price: the price includes Taiwan's 5%, so 105 holds 5 of tax.
 */
public class Tax implements Serializable {

    private BigDecimal tax;

    private String currencyCode;

    public String getDisplayTax() {
        return Tools.getDisplayPrice(tax, currencyCode);
    }

    public static Tax create(HubInfo info) {
        Tax bean = new Tax();
        BigDecimal money = info.getCalculateMoney();
        // BigDecimal.valueOf uses the double's shortest text form, so a rate of 0.05 stays exactly
        // 0.05 instead of the binary approximation new BigDecimal(0.05) would give.
        BigDecimal rate = BigDecimal.valueOf(Constants.TAIWAN_TAX_RATE);
        // tax = money × rate / (1 + rate), rounded half-up to whole units: with the 5% rate, 105
        // gives 5.25 / 1.05 = 5, and 100 gives 4.76, which rounds to 5. Scale 0 drops any
        // fraction, even for a currency that has cents.
        bean.tax = money.multiply(rate).divide(BigDecimal.ONE.add(rate), 0, RoundingMode.HALF_UP);
        bean.currencyCode = info.getCurrencyCode();
        return bean;
    }
}
