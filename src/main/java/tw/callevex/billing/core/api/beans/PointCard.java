/*
 * A Gson bean for one recharge denomination, an amount with its price, whose create helper returns
 * the list held by a denomination response.
 */
package tw.callevex.billing.core.api.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import tw.callevex.billing.core.api.response.GetDepositDenominationResponse;

/**
 * A denomination that points can be recharged with.
 */
public class PointCard implements Serializable {

    @SerializedName("amount")
    private int amount;

    @SerializedName("price")
    private double price;

    public int getAmount() {
        return amount;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Returns whatever getCards gives, without filtering, sorting or copying it here.
     */
    public static List<PointCard> create(GetDepositDenominationResponse response) {
        return response.getCards();
    }
}
