package tw.callevex.billing.core.widgets.cardform.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;

/**
 * The card that the card form gives to bind: its number, its expiry and its security code, as the
 * player typed them; the form takes it only when each of them is well formed.
 */
public class CreditCardInfo implements Serializable {

    @SerializedName("number")
    private String number;

    @SerializedName("expiryMonth")
    private int expiryMonth;

    @SerializedName("expiryYear")
    private int expiryYear;

    @SerializedName("securityCode")
    private String securityCode;

    /**
     * The number without its spaces, the expiry as MM/YY (month 0 when it isn't).
     */
    public static CreditCardInfo create(String number, String expiry, String securityCode) {
        CreditCardInfo card = new CreditCardInfo();
        card.number = number.replace(" ", "");
        card.securityCode = securityCode;
        if (expiry.matches("\\d\\d/\\d\\d")) {
            card.expiryMonth = Integer.parseInt(expiry.substring(0, 2));
            card.expiryYear = 2000 + Integer.parseInt(expiry.substring(3));
        }
        return card;
    }

    /**
     * 13 to 19 digits whose Luhn checksum holds.
     */
    public boolean isNumberValid() {
        if (!number.matches("\\d{13,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /**
     * A month of this year or later; the card is good through its expiry month.
     */
    public boolean isExpiryValid() {
        Calendar now = Calendar.getInstance();
        int thisMonth = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
        return expiryMonth >= 1 && expiryMonth <= 12 && expiryYear * 12 + expiryMonth >= thisMonth;
    }

    public boolean isSecurityCodeValid() {
        return securityCode.matches("\\d{3,4}");
    }
}
