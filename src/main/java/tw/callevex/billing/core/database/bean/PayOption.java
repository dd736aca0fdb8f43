/*
 * Represents one payment method a user may use, stored as a row keyed by user id and an integer
 * payment type, and usually built from a `User`'s list of allowed option codes. Each call maps the
 * integer type to a `PaymentType` and a `PayGroupType`, and those choose the icon and the title
 * shown. Fields marked `@Ignore` hold context set after construction, such as the account, the
 * chosen payment info, the credit card link, 3D data and the recharge flag; `findBelongOption`
 * sets two of them. `equals` also accepts a `PayGroupType` or a `PaymentType`, and
 * `findPayOptionByType` depends on that.
 */
package tw.callevex.billing.core.database.bean;

import android.text.TextUtils;

import java.util.List;

import tw.callevex.billing.annotation.Ignore;
import tw.callevex.billing.annotation.PrimaryKey;
import tw.callevex.billing.core.api.beans.User;
import tw.callevex.billing.core.beans.Photo;
import tw.callevex.billing.core.beans.ThreeDMeta;
import tw.callevex.billing.core.database.sql.SqLiteList;
import tw.callevex.billing.core.database.sql.SqLiteObject;
import tw.callevex.billing.core.enums.PayGroupType;
import tw.callevex.billing.core.enums.PaymentGetWay;
import tw.callevex.billing.core.enums.PaymentType;
import tw.callevex.billing.libs.utils.Validate;

public class PayOption extends SqLiteObject {

    /**
     * Built as uid + "_" + type, so uid "42" with type 3 gives "42_3": one key per user and
     * payment type.
     */
    @PrimaryKey
    private String s_id;
    private String country;
    /**
     * Kept as the raw integer code; `getType` and `getGroupType` resolve it again on every call
     * rather than caching an enum.
     */
    private int type;
    private boolean isInMaintenance;
    private String uid;
    private int limitSize;

    public String getId() {
        return s_id;
    }

    public PaymentType getType() {
        return PaymentType.findTypeByValue(this.type);
    }

    public int getTypeValue() {
        return this.type;
    }

    public boolean isInMaintenance() {
        return this.isInMaintenance;
    }

    public PayGroupType getGroupType() {
        return PayGroupType.findGroupByPaymentType(this.type);
    }

    public String getUid() {
        return uid;
    }

    public boolean isStorePay(){
        return PayGroupType.findGroupByPaymentType(this.type) == PayGroupType.STORE;
    }

    /**
     * Credit cards and any group not listed get `Photo.create(0)`; the listed groups use their
     * `PaymentType`'s drawable. `UNION_PAY` is not listed here, so it falls to the default.
     */
    public Photo getPhoto() {
        PayGroupType type = getGroupType();
        switch (type) {
            case CREDIT_CARD:
                return Photo.create(0);
            case STORE:
            case POINTS_SERIAL:
            case POINTS:
            case THIRD_PARTY_PAY:
            case THIRD_PARTY_CREDIT_CARD:
            case THIRD_PARTY_STORE_OTC:
            case THIRD_PARTY_E_WALLET:
            case THIRD_PARTY_ONLINE_BANKING:
            case THIRD_PARTY_DCB:
                return Photo.create(getType().getDrawableRes());
            default:
                return Photo.create(0);
        }
    }

    @Ignore
    private String creditCardUrl;

    public void setCreditCardUrl(String creditCardUrl) {
        this.creditCardUrl = creditCardUrl;
    }

    public String getCreditCardUrl() {
        // Returns "" in place of null or empty, so callers always receive a non-null string.
        return TextUtils.isEmpty(creditCardUrl) ? "" : creditCardUrl;
    }

    @Ignore
    private Account account;

    public void setAccount(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        return this.account;
    }

    @Ignore
    private PaymentInfo info;

    public void setPayInfo(PaymentInfo info) {
        this.info = info;
    }

    public PaymentInfo getPayInfo() {
        return info;
    }

    @Ignore
    private PaymentGetWay getWay = PaymentGetWay.NONE;

    public void setPaymentGetWay(PaymentGetWay getWay) {
        this.getWay = getWay;
    }

    public PaymentGetWay getPaymentGetWay() {
        return this.getWay;
    }

    @Ignore
    private ThreeDMeta threeDMeta;

    public void setThreeDMeta(ThreeDMeta threeDMeta) {
        this.threeDMeta = threeDMeta;
    }

    public ThreeDMeta getThreeDMeta() {
        return this.threeDMeta;
    }

    @Ignore
    private boolean isRecharge;

    public void setRecharge(boolean recharge) {
        isRecharge = recharge;
    }

    public boolean isRecharge() {
        return isRecharge;
    }

    public int getDrawableRes() {
        return getType().getDrawableRes();
    }

    /**
     * Credit cards show the group's title, the listed groups (including `UNION_PAY`) show the
     * payment type's display name, and any other group gives the literal "unKnown".
     */
    public String getDisplayTitle() {
        PayGroupType type = getGroupType();
        switch (type) {
            case CREDIT_CARD:
                return type.getTitle();
            case STORE:
            case POINTS_SERIAL:
            case POINTS:
            case THIRD_PARTY_PAY:
            case THIRD_PARTY_CREDIT_CARD:
            case THIRD_PARTY_STORE_OTC:
            case THIRD_PARTY_E_WALLET:
            case THIRD_PARTY_ONLINE_BANKING:
            case THIRD_PARTY_DCB:
            case UNION_PAY:
                return getType().getDisplayName();
            default:
                return "unKnown";
        }
    }

    public int getLimitSize() {
        return limitSize;
    }

    /**
     * A recharge option is allowed whatever the country; otherwise the country check in `Validate`
     * decides.
     */
    public boolean isEnableBuyProduct(){
        return isRecharge || Validate.isEnableBuyProduct(country);
    }

    @Override
    public boolean equals(Object o) {
        // A `PayGroupType` matches when this option's type maps to that group; a `PaymentType`
        // matches when its integer value equals this type; anything else goes to the superclass.
        if (o instanceof PayGroupType) {
            return PayGroupType.findGroupByPaymentType(this.type) == o;
        } else if (o instanceof PaymentType) {
            return this.type == ((PaymentType) o).getValue();
        } else {
            return super.equals(o);
        }
    }

    /**
     * Builds one option per code in the user's allowed list, in the same order; an empty list
     * gives an empty `SqLiteList`.
     */
    public static SqLiteList<PayOption> create(User user) {
        SqLiteList<PayOption> options = new SqLiteList<>();
        for (Integer code : user.getAccessPayOptions()) {
            options.add(create(user, code));
        }
        return options;
    }

    public static PayOption create(User user, int type){
        String country = user.getCountry();
        PayOption option = create(user.getId(), type);
        option.country = country;
        // The option is in maintenance when its type code appears in the user's maintenance list;
        // the limit is looked up with the type as a string key, so type 3 uses "3".
        option.isInMaintenance = user.getMaintainPayOptions().contains(type);
        option.limitSize = user.getLimitSize(String.valueOf(type));
        return option;
    }

    public static PayOption create(String uid, int type) {
        PayOption option = new PayOption();
        option.s_id = uid + "_" + type;
        option.uid = uid;
        option.type = type;
        return option;
    }

    /**
     * Returns the account's own list entry for the info's payment type, with the account and
     * recharge flag written onto that shared instance; returns null and changes nothing when no
     * entry matches.
     */
    public static PayOption findBelongOption(PaymentInfo info, Account account) {
        PayOption option = findPayOptionByType(info.getType(), account.getAccessPayOptions());
        if (option != null) {
            option.setAccount(account);
            option.setRecharge(info.isRecharge());
        }
        return option;
    }

    /**
     * Scans the list in order and returns the first option whose type equals the given
     * `PaymentType`, or null if none does.
     */
    public static PayOption findPayOptionByType(PaymentType type, List<PayOption> options) {
        for (PayOption option : options) {
            if (option.equals(type)) {
                return option;
            }
        }
        return null;
    }

}
