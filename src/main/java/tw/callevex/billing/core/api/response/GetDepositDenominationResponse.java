/*
 * A status response with a list of PointCard entries and a decimalDigits count, which is 0 when
 * the field is absent.
 */
package tw.callevex.billing.core.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import tw.callevex.billing.core.api.beans.PointCard;

public class GetDepositDenominationResponse extends ApiResponse {

    @SerializedName("decimalDigits")
    private int decimalDigits;

    @SerializedName("cards")
    private List<PointCard> cards;

    public int getDecimalDigits() {
        return decimalDigits;
    }

    /**
     * A missing list becomes a fresh empty list, so callers can loop over it without a null check.
     */
    public List<PointCard> getCards() {
        return cards != null ? cards : new ArrayList<PointCard>();
    }
}
