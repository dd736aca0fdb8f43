/*
 * Maps one server Pay to a stored row and, once its account and option are set, tells whether and
 * how it can be used. Status comes from PayStatus checked against the account's access options.
 * Display text and pictures come from the type, group and card fields. The account, option,
 * recharge and default fields are @Ignore and not stored, so getStatus, isEnableRecharge and
 * isRecharge depend on them being set again after each read.
 */
package tw.callevex.billing.core.database.bean;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.List;

import tw.callevex.billing.R;
import tw.callevex.billing.annotation.Ignore;
import tw.callevex.billing.annotation.PrimaryKey;
import tw.callevex.billing.core.api.beans.Pay;
import tw.callevex.billing.core.beans.Photo;
import tw.callevex.billing.core.beans.PriceRange;
import tw.callevex.billing.core.constants.Constants;
import tw.callevex.billing.core.database.sql.SqLiteList;
import tw.callevex.billing.core.database.sql.SqLiteObject;
import tw.callevex.billing.core.enums.CardStatus;
import tw.callevex.billing.core.enums.CardType;
import tw.callevex.billing.core.enums.PayGroupType;
import tw.callevex.billing.core.enums.PayStatus;
import tw.callevex.billing.core.enums.PaymentType;
import tw.callevex.billing.libs.utils.StringUtils;
import tw.callevex.billing.libs.utils.Tools;

/**
 * A payment method bound to an account. A pay for recharging points has an s_id that starts with
 * createRechargePayID(uid).
 */
public class PaymentInfo extends SqLiteObject {

    @PrimaryKey
    private String s_id;

    private String uid;

    private String payId;

    /**
     * The raw PaymentType value, which getGroupType also maps to its group.
     */
    private int type;

    private String name;

    private int cardType;

    private int cardStatus;

    private double minPrice;

    private double maxPrice;

    /**
     * Set only for a play-points pay; otherwise it is null, and getDisplayRemainPoint returns "".
     */
    private PlayPoints points;

    /**
     * Starts equal to updateTimeMills, the server's bind time. getLastBindingPaymentInfo in
     * Account compares it.
     */
    private long bindTimeMills;

    private long updateTimeMills;

    @Ignore
    private Account account;

    @Ignore
    private PayOption payOption;

    @Ignore
    private boolean isRecharge;

    @Ignore
    private boolean isDefaultPay;

    public String getPrimaryID() {
        return s_id;
    }

    public String getPayId() {
        return payId;
    }

    public String getUid() {
        return uid;
    }

    public PaymentType getType() {
        return PaymentType.findTypeByValue(type);
    }

    public PayGroupType getGroupType() {
        return PayGroupType.findGroupByPaymentType(type);
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public PayOption getPayOption() {
        return payOption;
    }

    public void setPayOption(PayOption payOption) {
        this.payOption = payOption;
    }

    public boolean isRecharge() {
        return isRecharge;
    }

    public void setRecharge(boolean recharge) {
        isRecharge = recharge;
    }

    public void setDefaultPay(boolean defaultPay) {
        isDefaultPay = defaultPay;
    }

    public void setUpdateTimeMills(long updateTimeMills) {
        this.updateTimeMills = updateTimeMills;
    }

    long getBindTimeMills() {
        return bindTimeMills;
    }

    public boolean isPlayPoint() {
        return getType() == PaymentType.PLAY_POINTS;
    }

    public boolean isTestCard() {
        return getGroupType() == PayGroupType.TEST_CREDIT_CARD;
    }

    /**
     * A pay recharges points while its option is offered and not in maintenance.
     */
    public boolean isEnableRecharge() {
        return payOption != null && !payOption.isInMaintenance();
    }

    /**
     * True only for NORMAL, so a pay with no account set is never usable.
     */
    public boolean isEnableUse() {
        return getStatus() == PayStatus.NORMAL;
    }

    public PlayPoints getPoints() {
        return points;
    }

    public PriceRange getPriceRange() {
        return PriceRange.create(minPrice, maxPrice);
    }

    public CardType getCardType() {
        return CardType.findTypeByValue(cardType);
    }

    public CardStatus getCardStatus() {
        return CardStatus.findStatusByValue(cardStatus);
    }

    /**
     * The pay's own name (a card's number), else its type's.
     */
    public String getDisplayName() {
        // E.g. a card named "**** 1234" shows that name, while an unnamed pay shows its
        // PaymentType's name.
        return TextUtils.isEmpty(name) ? getType().getDisplayName() : name;
    }

    /**
     * A card shows its brand, other pays their type's picture.
     */
    public Photo getPhoto() {
        // Only the CREDIT_CARD group shows a card brand. TEST_CREDIT_CARD is a different group and
        // so shows its type's picture.
        return Photo.create(getGroupType() == PayGroupType.CREDIT_CARD ? getCardType().getDrawableRes() : getType().getDrawableRes());
    }

    /**
     * The points left, e.g. "300 Point".
     */
    public String getDisplayRemainPoint() {
        return points == null ? "" : Tools.getDisplayPrice(BigDecimal.valueOf(points.getMoney()), "") + " " + Constants.POINT_NAME;
    }

    /**
     * The notice of a pay that can't be used: the pay and why.
     */
    public String getDisplayAlertPayStatus() {
        return StringUtils.format(StringUtils.getString(R.string.ID_PaymentUnavailableReason), getDisplayName(), getDisplayPayStatus());
    }

    /**
     * Why the pay can't be used now, or "" when it can.
     */
    public String getDisplayPayStatus() {
        // EXPIRED and MAINTENANCE each have their own text, the three unsupported statuses share
        // one text, and NORMAL or any other status gives "".
        switch (getStatus()) {
            case EXPIRED:
                return StringUtils.getString(R.string.billing_pay_status_expired);
            case MAINTENANCE:
                return StringUtils.getString(R.string.billing_pay_status_maintenance);
            case NOT_SUPPORT_TO_PAY_OR_TOP_UP:
            case NOT_SUPPORT_REGION:
            case SERVICE_SUSPENSION:
                return StringUtils.getString(R.string.billing_pay_status_not_supported);
            default:
                return "";
        }
    }

    public PayStatus getStatus() {
        // With no account there are no options to check against, so the pay reads as not
        // supported.
        if (account == null) {
            return PayStatus.NOT_SUPPORT_TO_PAY_OR_TOP_UP;
        }
        return PayStatus.findStatusUnCheckPayRange(this, account.getAccessPayOptions());
    }

    public static PaymentInfo create(String uid, Pay pay) {
        // E.g. uid "u1" and pay id "42" give s_id "u1_42".
        return create(uid, pay, uid + "_" + pay.getId());
    }

    private static PaymentInfo create(String uid, Pay pay, String primaryID) {
        PaymentInfo info = new PaymentInfo();
        info.s_id = primaryID;
        info.uid = uid;
        info.payId = pay.getId();
        info.type = pay.getType();
        info.name = pay.getName();
        info.cardType = pay.getCardType();
        info.cardStatus = pay.getCardStatus();
        info.minPrice = pay.getMin();
        info.maxPrice = pay.getMax();
        info.bindTimeMills = pay.getBindTime();
        // The update time starts equal to the bind time and changes only through
        // setUpdateTimeMills.
        info.updateTimeMills = pay.getBindTime();
        if (info.isPlayPoint()) {
            // The points row uses the pay's s_id as its key, so each pay has at most one balance
            // row.
            info.points = PlayPoints.create(info.s_id, pay.getPoints());
        }
        return info;
    }

    public static SqLiteList<PaymentInfo> create(String uid, List<Pay> pays) {
        SqLiteList<PaymentInfo> infos = new SqLiteList<>();
        for (Pay pay : pays) {
            infos.add(create(uid, pay));
        }
        return infos;
    }

    public static SqLiteList<PaymentInfo> createRechargePays(String uid, List<Pay> pays) {
        SqLiteList<PaymentInfo> infos = new SqLiteList<>();
        for (Pay pay : pays) {
            // E.g. for uid u1 and pay 42 the key is createRechargePayID("u1") followed by "_42".
            PaymentInfo info = create(uid, pay, createRechargePayID(uid) + "_" + pay.getId());
            // Held only in memory, because isRecharge is @Ignore.
            info.isRecharge = true;
            infos.add(info);
        }
        return infos;
    }

    public static String createRechargePayID(String uid) {
        // The uid follows Constants.SDK_ID with no separator; the class's prefix test relies on
        // this form.
        return Constants.SDK_ID + uid;
    }
}
