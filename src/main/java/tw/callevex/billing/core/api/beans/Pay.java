/*
 * A Gson bean for one pay method: each field takes the JSON key in its annotation, and a key the
 * server leaves out keeps the Java default of null, 0 or 0.0.
 */
package tw.callevex.billing.core.api.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A payment method bound to the account, as the server sends it (stored as PaymentInfo).
 */
public class Pay implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("type")
    private int type;

    @SerializedName("name")
    private String name;

    @SerializedName("cardType")
    private int cardType;

    @SerializedName("cardStatus")
    private int cardStatus;

    /**
     * min and max are 0 when the server omits them; nothing in this class checks that min is at
     * most max.
     */
    @SerializedName("min")
    private double min;

    @SerializedName("max")
    private double max;

    /** The balance of a play-points pay. */
    @SerializedName("points")
    private double points;

    /**
     * A plain long as the server sends it; this class sets no unit for it.
     */
    @SerializedName("bindTime")
    private long bindTime;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getCardType() {
        return cardType;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    public double getPoints() {
        return points;
    }

    public long getBindTime() {
        return bindTime;
    }
}
