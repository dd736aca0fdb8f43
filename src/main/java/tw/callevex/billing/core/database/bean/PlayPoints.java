/*
 * The balance row of one play-points pay, keyed by the pay's s_id and read by
 * getDisplayRemainPoint.
 */
package tw.callevex.billing.core.database.bean;

import tw.callevex.billing.annotation.PrimaryKey;
import tw.callevex.billing.core.database.sql.SqLiteObject;

/**
 * The balance of a play-points pay, stored with its PaymentInfo.
 */
public class PlayPoints extends SqLiteObject {

    @PrimaryKey
    private String s_id;

    /**
     * A double, so SQLiteHelper stores it as REAL.
     */
    private double money;

    public double getMoney() {
        return money;
    }

    public static PlayPoints create(String primaryID, double money) {
        PlayPoints points = new PlayPoints();
        points.s_id = primaryID;
        points.money = money;
        return points;
    }
}
