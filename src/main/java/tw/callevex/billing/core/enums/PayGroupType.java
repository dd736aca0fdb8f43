/*
 * Sorts payment methods into display groups, each with a numeric code, a title and an icon.
 * findGroupByValue looks a group up by its code. findGroupByPaymentType maps the built-in
 * PaymentTypes directly and sends types that Validate marks as third-party to
 * findThirdPartyGroupByPaymentType. isThirdParty tests membership in a set fixed by declaration
 * order.
 */
package tw.callevex.billing.core.enums;

import java.util.EnumSet;

import tw.callevex.billing.R;
import tw.callevex.billing.libs.utils.StringUtils;
import tw.callevex.billing.libs.utils.Validate;

public enum PayGroupType {

    /**
     * NONE, code -1, is the result whenever a code or payment type has no group; it has an empty
     * title and icon 0.
     */
    NONE(-1),
    TEST_CREDIT_CARD(1),
    CREDIT_CARD(2),
    STORE(3),
    POINTS_SERIAL(4),
    POINTS(5),
    UNION_PAY(6),
    /**
     * THIRD_PARTY_PAY stays inside the third-party range, so isThirdParty is true for it and it
     * keeps a title and an icon, but findThirdPartyGroupByPaymentType never returns it.
     */
    @Deprecated
    THIRD_PARTY_PAY(7),
    THIRD_PARTY_CREDIT_CARD(8),
    THIRD_PARTY_STORE_OTC(9),
    THIRD_PARTY_E_WALLET(10),
    THIRD_PARTY_DCB(11),
    THIRD_PARTY_ONLINE_BANKING(12);

    /**
     * EnumSet.range follows declaration order, so the set holds the six constants from
     * THIRD_PARTY_PAY through THIRD_PARTY_ONLINE_BANKING (codes 7 to 12). A constant inserted
     * between them joins the set; one added after THIRD_PARTY_ONLINE_BANKING does not unless the
     * range end changes.
     */
    private final static EnumSet<PayGroupType> THIRD_PARTY_TYPES =
            EnumSet.range(THIRD_PARTY_PAY, THIRD_PARTY_ONLINE_BANKING);

    /**
     * Code matched by findGroupByValue; the codes are distinct, so each code finds at most one
     * group.
     */
    private int value;

    PayGroupType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Most titles come from string resources; NONE, TEST_CREDIT_CARD and POINTS give an empty
     * string. The trailing return only satisfies the compiler, since every constant has a case.
     */
    public String getTitle() {
        switch (this) {
            case NONE: {
                return "";
            }
            case TEST_CREDIT_CARD: {
                return "";
            }
            case CREDIT_CARD: {
                return StringUtils.getString(R.string.ID_PaymentAddCreditCard);
            }
            case STORE: {
                return StringUtils.getString(R.string.ID_PaymentAddStore);
            }
            case POINTS_SERIAL: {
                return "請輸入點數序號(-測試字串)";
            }
            case POINTS: {
                return "";
            }
            case UNION_PAY: {
                return StringUtils.getString(R.string.ID_CreditCardCUP);
            }
            case THIRD_PARTY_PAY: {
                return StringUtils.getString(R.string.ID_ThirdPartyPayment);
            }
            case THIRD_PARTY_CREDIT_CARD: {
                return "信用卡-我是測試字串，請確認字串表";
            }
            case THIRD_PARTY_STORE_OTC: {
                return StringUtils.getString(R.string.ID_StoreOrOTC);
            }
            case THIRD_PARTY_E_WALLET: {
                return StringUtils.getString(R.string.ID_EWallet);
            }
            case THIRD_PARTY_ONLINE_BANKING: {
                return StringUtils.getString(R.string.ID_OnlineBanking);
            }
            case THIRD_PARTY_DCB: {
                return StringUtils.getString(R.string.ID_TelecomPayment);
            }
        }

        return "";
    }

    /**
     * NONE, TEST_CREDIT_CARD and POINTS fall to the default 0, which Android never assigns as a
     * resource ID, so callers can test for 0. THIRD_PARTY_PAY and THIRD_PARTY_CREDIT_CARD reuse
     * the credit-card drawable.
     */
    public int getIconRes() {
        switch (this) {
            case CREDIT_CARD: {
                return R.drawable.icon_item_creditcard;
            }
            case STORE: {
                return R.drawable.icon_item_convenience_store;
            }
            case POINTS_SERIAL: {
                return R.drawable.icon_item_serial_number;
            }
            case UNION_PAY: {
                return R.drawable.image_store_unionpay;
            }
            case THIRD_PARTY_PAY: {
                return R.drawable.icon_item_creditcard;
            }
            case THIRD_PARTY_CREDIT_CARD: {
                return R.drawable.icon_item_creditcard;
            }
            case THIRD_PARTY_STORE_OTC: {
                return R.drawable.icon_item_convenience_store;
            }
            case THIRD_PARTY_E_WALLET: {
                return R.drawable.icon_item_wallet;
            }
            case THIRD_PARTY_ONLINE_BANKING: {
                return R.drawable.icon_item_digitalbank;
            }
            case THIRD_PARTY_DCB: {
                return R.drawable.icon_item_mobilepay;
            }
            default: {
                return 0;
            }
        }
    }

    public boolean isThirdParty(){
        return THIRD_PARTY_TYPES.contains(this);
    }

    /**
     * Linear scan over values(); an unknown code such as 99 gives NONE, never null.
     */
    public static PayGroupType findGroupByValue(int pay) {
        for (PayGroupType payGroupType : PayGroupType.values()) {
            if (payGroupType.getValue() == pay) {
                return payGroupType;
            }
        }
        return NONE;
    }

    public static PayGroupType findGroupByPaymentType(PaymentType type) {
        // Switching on an enum throws NullPointerException for null, so type must be non-null.
        switch (type) {
            case STORE_FAMILY:
            case STORE_HI_LIFE:
            case STORE_OK: {
                return STORE;
            }
            case CREDIT_CARD:
            case EC_CREDIT_CARD:
            case GASH_CREDIT_CARD:
            case FISERV_CREDIT_CARD: {
                return CREDIT_CARD;
            }
            case TEST_CARD_AUTHORIZE:
            case TEST_CARD_AUTHORIZE_SLOWLY:
            case TEST_CARD_DECLINE_SLOWLY:
            case TEST_CARD_DECLINE: {
                return TEST_CREDIT_CARD;
            }
            // The empty block has no break or return, so YOE_SERIAL_NO falls through to the next
            // case and also maps to POINTS_SERIAL.
            case YOE_SERIAL_NO: {
            }
            case GASH_SERIAL_NO: {
                return POINTS_SERIAL;
            }
            case PLAY_POINTS: {
                return POINTS;
            }
            case UNION_PAY: {
                return UNION_PAY;
            }
            default: {
                // Types not listed above reach the third-party mapping only when
                // Validate.isThirdPartyPayment accepts them; anything else is NONE.
                if (Validate.isThirdPartyPayment(type)) {
                    return findThirdPartyGroupByPaymentType(type);
                }
                return NONE;
            }
        }
    }

    public static PayGroupType findGroupByPaymentType(int payValue) {
        // Converts the value with PaymentType.findTypeByValue; the switch in the other overload
        // needs that lookup to return a non-null type.
        return findGroupByPaymentType(PaymentType.findTypeByValue(payValue));
    }

    public static PayGroupType findThirdPartyGroupByPaymentType(PaymentType type) {
        // Buckets provider-specific types into THIRD_PARTY_DCB, THIRD_PARTY_ONLINE_BANKING,
        // THIRD_PARTY_CREDIT_CARD, THIRD_PARTY_STORE_OTC or THIRD_PARTY_E_WALLET. A type missing
        // here returns NONE even though Validate accepted it as third-party, so a new third-party
        // PaymentType needs a case in this switch to get a group.
        switch (type) {
            case CODA_PAY_MY_DCB:
            case CODA_PAY_MY_DI_GI:
            case CODA_PAY_MY_CEL_COM:
            case CODA_PAY_MY_U_MOBILE:
            case CODA_PAY_SG_SINGTEL:
            case CODA_PAY_SG_DCB:
            case CODA_PAY_SG_M_1:
            case CODA_PAY_PH_SMART:
            case CODA_PAY_PH_DITO:
            case XSO_JP_AU_EASY_PAYMENT:
            case XSO_JP_YAHOO_MOBILE:
                return THIRD_PARTY_DCB;

            case RMS_MY_MAY_BANK_2U:
            case RMS_MY_CIMB_CLICKS:
            case RMS_MY_HLB_CONNECT:
            case RMS_MY_PUBLIC_BANK:
            case RMS_MY_RHB_NOW:
            case RMS_MY_ALLIANCE:
            case RMS_MY_AFFIN_BANK:
            case RMS_MY_ISLAM_BANK:
            case RMS_MY_UOB:
            case RMS_MY_OCBC_BANK:
            case RMS_MY_SCB_BANK:
            case RMS_MY_AM_BANK:
            case RMS_MY_KERJASAMA_RAKYAT_BANK:
            case RMS_MY_MUAMALAT_BANK:
            case RMS_MY_KFH_BANK:
            case RMS_MY_HSBC:
            case RMS_MY_AGRO_BANK:
            case RMS_SG_DBS:
            case RMS_SG_UOB:
            case RMS_SG_OCBC_BANK:
            case RMS_SG_SCB_BANK:
            case RMS_SG_PAY_NOW:
            case RMS_PH_IB_UCPB:
            case RMS_PH_IB_BDO:
            case RMS_PH_IB_COMMERCE_ONLINE:
            case RMS_PH_IB_CHINA_BANK:
            case RMS_PH_IB_LAND_BANK_ATM:
            case RMS_PH_IB_MAY_BANK:
            case RMS_PH_IB_METRO_BANK:
            case RMS_PH_IB_PS_BANK:
            case RMS_PH_IB_RCBC:
            case RMS_PH_IB_ROBINSON_BANK:
            case XSO_JP_BANK_CARD:
            case XSO_JP_BANK_TRANSFER:
            case XSO_JP_PAY_EASY:
                return THIRD_PARTY_ONLINE_BANKING;

            case CODA_PAY_MY_CREDIT_CARD:
            case CODA_PAY_SG_CREDIT_CARD:
            case CODA_PAY_PH_CREDIT_CARD:
                return THIRD_PARTY_CREDIT_CARD;

            case RMS_SG_AXS_KIOSK:
            case RMS_SG_SAM_KIOSK:
            case CODA_PAY_PH_7_ELEVEN:
            case CODA_PAY_PH_CASH_RETAIL:
            case RMS_PH_SM_DEPARTMENT_STORE:
            case RMS_PH_ROBINSON_DEPARTMENT_STORE:
            case XSO_JP_KONBINI:
                return THIRD_PARTY_STORE_OTC;

            case CODA_PAY_MY_GRAB:
            case CODA_PAY_MY_BOOST:
            case CODA_PAY_MY_MAXIS:
            case CODA_PAY_MY_TOUCH_N_GO:
            case CODA_PAY_MY_MAE:
            case CODA_PAY_MY_SHOPEE:
            case CODA_PAY_SG_GRAB:
            case CODA_PAY_SG_PAY_NOW:
            case RMS_MY_GRAB:
            case RMS_MY_BOOST:
            case RMS_MY_TOUCH_N_GO:
            case RMS_MY_SHOPEE:
            case RMS_MY_ALI_PAY_PLUS:
            case RMS_SG_GRAB_PAY:
            case RMS_SG_ALIPAY:
            case CODA_PAY_PH_G_CASH:
            case CODA_PAY_PH_GRAB:
            case CODA_PAY_PH_MAYA:
            case CODA_PAY_PH_COINS:
            case RMS_SG_SHOPEE:
            case RMS_PH_G_CASH:
            case RMS_PH_MAYA:
            case RMS_PH_GRAB_PAY:
            case XSO_IN_XSOLLA_PAY:
            case XSO_IN_PAY_PAL:
            case XSO_JP_APPLE_PAY:
            case XSO_JP_AU_PAY:
            case XSO_JP_BIT_CASH:
            case XSO_JP_GOOGLE_PAY:
            case XSO_JP_PAY_PAY:
            case XSO_JP_UNION_PAY:
            case XSO_JP_XSOLLA_PAY:
            case XSO_JP_PAY_PAL:
                return THIRD_PARTY_E_WALLET;

            default:
                return NONE;
        }

    }

}
