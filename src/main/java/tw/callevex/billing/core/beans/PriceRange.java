package tw.callevex.billing.core.beans;

import java.io.Serializable;

/**
 * The amounts a payment method takes; a bound of 0 or less means no limit on that side.
 */
public class PriceRange implements Serializable {

    private double min;

    private double max;

    public static PriceRange create(double min, double max) {
        PriceRange range = new PriceRange();
        range.min = min;
        range.max = max;
        return range;
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }
}
