package tw.callevex.billing.core.enums;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import tw.callevex.billing.R;
import tw.callevex.billing.libs.utils.StringUtils;
import tw.callevex.billing.libs.utils.Validate;

/**
 * Each constant carries an int value used for lookup and for the arrays returned by getPayTypes.
 * Values are independent of declaration order, but the EnumSet ranges below depend on that order.
 */
public enum PaymentType {
    /**
     * Both lookup methods return this for any value that matches no constant.
     */
    NONE(-2), // 無此支付方式
    CREDIT_CARD(1), // 信用卡
    DCB(2), // 電信代收
    EC_CREDIT_CARD(3), // EC 信用卡
    STORE_FAMILY(4), // 全家超商
    STORE_HI_LIFE(5), // 萊爾富
    PLAY_POINTS(6), // 平台點數
    GAMA_PAY(7),
    YOE_SERIAL_NO(8), // YOE序號
    YOE_BY_QPP(9), // QPP YOE
    GASH_CREDIT_CARD(10), // GASH信用卡
    GASH_SERIAL_NO(11), // GASH序號
    STORE_OK(12), // OK超商
    CODA_PAY_MY_DCB(13), // (三方) 電信代收 (CodaPay 馬來西亞)
    CODA_PAY_MY_GRAB(14), // (三方) Grab (CodaPay 馬來西亞)
    CODA_PAY_MY_BOOST(15), // (三方) Boost (CodaPay 馬來西亞)
    CODA_PAY_MY_MAXIS(16), // (三方) Maxis (CodaPay 馬來西亞)
    CODA_PAY_MY_TOUCH_N_GO(17), // (三方) Touch'N Go (CodaPay 馬來西亞)
    CODA_PAY_MY_DI_GI(18), // (三方) Digi (CodaPay 馬來西亞)
    CODA_PAY_MY_CREDIT_CARD(19), // (三方) 信用卡 (CodaPay 馬來西亞)
    CODA_PAY_MY_MAE(20), // (三方) Mae (CodaPay 馬來西亞)
    CODA_PAY_MY_SHOPEE(21), // (三方)  shopee pay (CodaPay 馬來西亞)
    CODA_PAY_MY_CEL_COM(22), // (三方) Cel Com (CodaPay 馬來西亞)
    CODA_PAY_MY_U_MOBILE(23), // (三方) U Mobile (CodaPay 馬來西亞)
    CODA_PAY_SG_SINGTEL(24), // (三方) Singtel (CodaPay 新加坡)
    CODA_PAY_SG_GRAB(25), // (三方) Grab Pay (CodaPay 新加坡)
    CODA_PAY_SG_DCB(26),// (三方) DCB (CodaPay 新加坡)
    CODA_PAY_SG_M_1(27), // (三方) M1 (CodaPay 新加坡)
    CODA_PAY_SG_CREDIT_CARD(28), // (三方) Credit card (CodaPay 新加坡)
    CODA_PAY_SG_PAY_NOW(29), // (三方) Pay Now (CodaPay 新加坡)
    RMS_MY_GRAB(30), // (三方) Grab (RMS 馬來西亞)
    RMS_MY_BOOST(31), // (三方) Boost (RMS 馬來西亞)
    RMS_MY_TOUCH_N_GO(32), // (三方) Touch n Go (RMS 馬來西亞)
    RMS_MY_SHOPEE(33), // (三方) Shopee Pay (RMS 馬來西亞)
    RMS_MY_ALI_PAY_PLUS(34), // (三方) Alipay+ (RMS 馬來西亞)
    RMS_MY_MAY_BANK_2U(35), // (三方) May Bank 2U (RMS 馬來西亞)
    RMS_MY_CIMB_CLICKS(36), // (三方) CIMB Clicks (RMS 馬來西亞)
    RMS_MY_HLB_CONNECT(37), // (三方) HLB Connect (RMS 馬來西亞)
    RMS_MY_PUBLIC_BANK(38), // (三方) Public Bank (RMS 馬來西亞)
    RMS_MY_RHB_NOW(39), // (三方) RHB Now (RMS 馬來西亞)
    RMS_MY_ALLIANCE(40), // (三方) Alliance (RMS 馬來西亞)
    RMS_MY_AFFIN_BANK(41), // (三方) Affin Bank (RMS 馬來西亞)
    RMS_MY_ISLAM_BANK(42), // (三方) Bank Islam (RMS 馬來西亞)
    RMS_MY_UOB(43), // (三方) UOB (RMS 馬來西亞)
    RMS_MY_OCBC_BANK(44), // (三方) OCBC (RMS 馬來西亞)
    RMS_MY_SCB_BANK(45), // (三方) SCB (RMS 馬來西亞)
    RMS_MY_AM_BANK(46), // (三方) AM Bank (RMS 馬來西亞)
    RMS_MY_KERJASAMA_RAKYAT_BANK(47), // (三方) Kerjasama Rakyat Bank (RMS 馬來西亞)
    RMS_MY_MUAMALAT_BANK(48), // (三方) Muamalat Bank (RMS 馬來西亞)
    RMS_MY_KFH_BANK(49), // (三方) KFH (RMS 馬來西亞)
    RMS_MY_HSBC(50), // (三方) HSBC (RMS 馬來西亞)
    RMS_MY_AGRO_BANK(51), // (三方) Agro (RMS 馬來西亞)
    RMS_SG_GRAB_PAY(52), // (三方) Grab Pay (RMS 新加坡)
    RMS_SG_ALIPAY(53), // (三方) Alipay+ (RMS 新加坡)
    RMS_SG_DBS(54), // (三方) DBS (RMS 新加坡)
    RMS_SG_UOB(55), // (三方) UOB (RMS 新加坡)
    RMS_SG_OCBC_BANK(56), // (三方) OCBC (RMS 新加坡)
    RMS_SG_SCB_BANK(57), // (三方) SCB (RMS 新加坡)
    RMS_SG_PAY_NOW(58), // (三方) Pay Now (RMS 新加坡)
    RMS_SG_AXS_KIOSK(59), // (三方) AXS Kiosk  (RMS 新加坡)
    RMS_SG_SAM_KIOSK(60), // (三方) SAM Kiosk  (RMS 新加坡)
    CODA_PAY_PH_SMART(61), // (三方) Smart (CodaPay 菲律賓)
    CODA_PAY_PH_G_CASH(62), // (三方) GCash (CodaPay 菲律賓)
    CODA_PAY_PH_7_ELEVEN(63), // (三方) 7-11 (CodaPay 菲律賓)
    CODA_PAY_PH_GRAB(64), // (三方) GrabPay (CodaPay 菲律賓)
    CODA_PAY_PH_MAYA(65), // (三方) Maya (CodaPay 菲律賓)
    CODA_PAY_PH_COINS(66), // (三方) Coins (CodaPay 菲律賓)
    CODA_PAY_PH_CREDIT_CARD(67), // (三方) Credit card (CodaPay 菲律賓)
    CODA_PAY_PH_DITO(68), // (三方) Dito (CodaPay 菲律賓)
    CODA_PAY_PH_CASH_RETAIL(69), // (三方) Cash retail (CodaPay 菲律賓)
    RMS_SG_SHOPEE(70), // (三方) shopee (RMS 新加坡)
    RMS_PH_G_CASH(71), // (三方) GCash (RMS 菲律賓)
    RMS_PH_IB_UCPB(72), // (三方) IBUCPB (RMS 菲律賓)
    RMS_PH_MAYA(73), // (三方) Maya (RMS 菲律賓)
    RMS_PH_GRAB_PAY(74), // (三方) GRABPAY (RMS 菲律賓)
    RMS_PH_SM_DEPARTMENT_STORE(75), // (三方) SMDepartmentStore (RMS 菲律賓)
    RMS_PH_ROBINSON_DEPARTMENT_STORE(76), // (三方) RobinsonDepartmentStore (RMS 菲律賓)
    RMS_PH_IB_BDO(77), // (三方) IBBDO (RMS 菲律賓)
    RMS_PH_IB_COMMERCE_ONLINE(78), // (三方) IBCommerceOnline (RMS 菲律賓)
    RMS_PH_IB_CHINA_BANK(79), // (三方) IBChinaBank (RMS 菲律賓)
    RMS_PH_IB_LAND_BANK_ATM(80), // (三方) IBLandBankATM (RMS 菲律賓)
    RMS_PH_IB_MAY_BANK(81), // (三方) IBMayBank (RMS 菲律賓)
    RMS_PH_IB_METRO_BANK(82), // (三方) IBMetroBank (RMS 菲律賓)
    RMS_PH_IB_PS_BANK(83), // (三方) IBPSBank (RMS 菲律賓)
    RMS_PH_IB_RCBC(84), // (三方) IBRCBC (RMS 菲律賓)
    RMS_PH_IB_ROBINSON_BANK(85), // (三方) IBRobinonsBank (RMS 菲律賓)
    FISERV_CREDIT_CARD(86), // Fiserv 信用卡
    UNION_PAY(87), // Union Pay
    XSO_IN_XSOLLA_PAY(88), // (三方) Xsolla Pay (Xsolla IN)
    XSO_IN_PAY_PAL(89), // (三方) PayPal (Xsolla IN)
    XSO_JP_APPLE_PAY(90), // (三方) ApplePay (Xsolla 日本)
    XSO_JP_AU_PAY(91), // (三方) AuPay (Xsolla 日本)
    XSO_JP_AU_EASY_PAYMENT(92), // (三方) AuEasyPayment (Xsolla 日本)
    XSO_JP_BANK_CARD(93), // (三方) BankCard (Xsolla 日本)
    XSO_JP_BANK_TRANSFER(94), // (三方) BankTransfer (Xsolla 日本)
    XSO_JP_BIT_CASH(95), // (三方) Bitcash (Xsolla 日本)
    XSO_JP_GOOGLE_PAY(96), // (三方) GooglePay (Xsolla 日本)
    XSO_JP_KONBINI(97), // (三方) Konbini (Xsolla 日本)
    XSO_JP_PAY_EASY(98), // (三方) PayEasy (Xsolla 日本)
    XSO_JP_PAY_PAY(99), // (三方) PayPay (Xsolla 日本)
    XSO_JP_UNION_PAY(100), // (三方) UnionPay (Xsolla 日本)
    XSO_JP_XSOLLA_PAY(101), // (三方) XsollaPay (Xsolla 日本)
    XSO_JP_YAHOO_MOBILE(102), // (三方) Ymobile (Xsolla 日本)
    XSO_JP_PAY_PAL(103), // (三方) PayPal (Xsolla 日本)

    /**
     * The test cards use values from 10000 up, away from the real types. They must stay declared
     * last and contiguous for TEST_CARD_TYPES.
     */
    TEST_CARD_AUTHORIZE(10000),
    TEST_CARD_DECLINE(10001),
    TEST_CARD_AUTHORIZE_SLOWLY(10002),
    TEST_CARD_DECLINE_SLOWLY(10003),
    ;

    /**
     * This is set only in the constructor and read through getValue. It is the external number for
     * the type, not the ordinal.
     */
    private int value;

    /**
     * EnumSet.range follows declaration order, not the int values. This set is every constant
     * declared from CREDIT_CARD through STORE_OK, which currently covers values 1 to 12, including
     * GAMA_PAY and YOE_BY_QPP. A constant declared inside that span becomes basic automatically,
     * even if its value is large.
     */
    private static final EnumSet<PaymentType> BASIC_TYPES = EnumSet.range(CREDIT_CARD, STORE_OK);
    /**
     * This is also a declaration-order range, so the four test cards must stay next to each other
     * in this order. A constant inserted between them would be treated as a test card.
     */
    private static final EnumSet<PaymentType> TEST_CARD_TYPES = EnumSet.range(TEST_CARD_AUTHORIZE, TEST_CARD_DECLINE_SLOWLY);
    /**
     * These three sit outside the basic range by declaration, so they are listed here to keep them
     * out of the third-party result. FISERV_CREDIT_CARD and UNION_PAY are declared after the
     * third-party blocks.
     */
    private static final EnumSet<PaymentType> EXCLUDED_TYPES = EnumSet.of(NONE, FISERV_CREDIT_CARD, UNION_PAY);


    PaymentType(int value) {
        this.value = value;
    }

    /**
     * Is third party payment or not.
     */
    public boolean isThirdParty() {
        // Third party is whatever is left over. A newly added constant counts as third party
        // unless it is declared inside the basic range, inside the test-card range, or added to
        // EXCLUDED_TYPES.
        return !BASIC_TYPES.contains(this)
                && !TEST_CARD_TYPES.contains(this)
                && !EXCLUDED_TYPES.contains(this);
    }


    public int getValue() {
        return value;
    }

    /**
     * Most types resolve through string resources. DCB and PLAY_POINTS return fixed Chinese text,
     * and the three credit-card types return the bare constant name. Types with no case, such as
     * NONE, GAMA_PAY, YOE_BY_QPP and FISERV_CREDIT_CARD, return "unknown".
     */
    public String getDisplayName() {
        switch (this) {
            case DCB:
                return "電信代收";
            case CREDIT_CARD: // 信用卡
            case EC_CREDIT_CARD: // EC 信用卡
            case GASH_CREDIT_CARD: // Gash 信用卡
                // name() gives the identifier itself, for example "EC_CREDIT_CARD", with no
                // localisation.
                return name();
            case GASH_SERIAL_NO: // Gash 序號
                return StringUtils.getString(R.string.ID_AddGashCardNumber);
            case PLAY_POINTS: // 平台點數
                return "平台點數";
            case STORE_FAMILY:
                return StringUtils.getString(R.string.ID_StoreFamilyMart);
            case STORE_HI_LIFE:
                return StringUtils.getString(R.string.ID_StoreHiLife);
            case STORE_OK:
                return StringUtils.getString(R.string.ID_StoreOK);
            case YOE_SERIAL_NO: // YOE 序號
                return StringUtils.getString(R.string.ID_AddYoeCardNumber);
            case TEST_CARD_AUTHORIZE:
                return StringUtils.getString(R.string.ID_TestCardApproved);
            case TEST_CARD_AUTHORIZE_SLOWLY:
                return StringUtils.getString(R.string.ID_TestCardApprovedLater);
            case TEST_CARD_DECLINE:
                return StringUtils.getString(R.string.ID_TestCardDeclined);
            case TEST_CARD_DECLINE_SLOWLY:
                return StringUtils.getString(R.string.ID_TestCardDeclinedLater);
            case CODA_PAY_MY_CREDIT_CARD: // (三方) 信用卡 (CodaPay 馬來西亞)
            case CODA_PAY_SG_CREDIT_CARD: // (三方) Credit card (CodaPay 新加坡)
            case CODA_PAY_PH_CREDIT_CARD: // (三方) Credit card (CodaPay 菲律賓)
                return StringUtils.getString(R.string.ID_ThirdPartyCreditCard);
            case CODA_PAY_MY_DCB: // (三方) 電信代收 (CodaPay 馬來西亞)
            case CODA_PAY_SG_DCB: // (三方) DCB (CodaPay 新加坡)
                // The CodaPay DCB types share the resource used for generic carrier billing.
                return StringUtils.getString(R.string.ID_DCB);
            case RMS_MY_ALI_PAY_PLUS: // (三方) Alipay+ (RMS 馬來西亞)
            case RMS_SG_ALIPAY: // (三方) Alipay+ (RMS 新加坡)
                return StringUtils.getString(R.string.ID_Alipay);
            case CODA_PAY_MY_GRAB: // (三方) Grab (CodaPay 馬來西亞)
            case CODA_PAY_SG_GRAB: // (三方) Grab Pay (CodaPay 新加坡)
            case RMS_MY_GRAB: // (三方) Grab (RMS 馬來西亞)
            case RMS_SG_GRAB_PAY: // (三方) Grab Pay (RMS 新加坡)
            case CODA_PAY_PH_GRAB: // (三方) GrabPay (CodaPay 菲律賓)
            case RMS_PH_GRAB_PAY: // (三方) GRABPAY (RMS 菲律賓)
                return StringUtils.getString(R.string.ID_GrabPay);
            case CODA_PAY_MY_BOOST: // (三方) Boost (CodaPay 馬來西亞)
            case RMS_MY_BOOST: // (三方) Boost (RMS 馬來西亞)
                return StringUtils.getString(R.string.ID_Boost);
            case CODA_PAY_MY_MAXIS: // (三方) Maxis (CodaPay 馬來西亞)
                return StringUtils.getString(R.string.ID_Maxis);
            case CODA_PAY_MY_TOUCH_N_GO: // (三方) Touch'N Go (CodaPay 馬來西亞)
            case RMS_MY_TOUCH_N_GO: // (三方) Touch n Go (RMS 馬來西亞)
                return StringUtils.getString(R.string.ID_TouchNGO);
            case CODA_PAY_MY_DI_GI: // (三方) Digi (CodaPay 馬來西亞)
                return StringUtils.getString(R.string.ID_Digi);
            case CODA_PAY_MY_MAE: // (三方) Mae (CodaPay 馬來西亞)
                return StringUtils.getString(R.string.ID_Mae);
            case CODA_PAY_MY_SHOPEE: // (三方)  shopee pay (CodaPay 馬來西亞)
            case RMS_MY_SHOPEE: // (三方) Shopee Pay (RMS 馬來西亞)
            case RMS_SG_SHOPEE: // (三方) shopee (RMS 新加坡)
                return StringUtils.getString(R.string.ID_ShopeePay);
            case CODA_PAY_MY_CEL_COM: // (三方) Cel Com (CodaPay 馬來西亞)
                return StringUtils.getString(R.string.ID_Celcom);
            case CODA_PAY_MY_U_MOBILE: // (三方) U Mobile (CodaPay 馬來西亞)
                return StringUtils.getString(R.string.ID_UMobile);
            case CODA_PAY_SG_SINGTEL: // (三方) Singtel (CodaPay 新加坡)
                return StringUtils.getString(R.string.ID_Singtel);
            case CODA_PAY_SG_M_1: // (三方) M1 (CodaPay 新加坡)
                return StringUtils.getString(R.string.ID_M1);
            case CODA_PAY_SG_PAY_NOW: // (三方) Pay Now (CodaPay 新加坡)
            case RMS_SG_PAY_NOW: // (三方) Pay Now (RMS 新加坡)
                return StringUtils.getString(R.string.ID_PayNow);
            case RMS_MY_MAY_BANK_2U: // (三方) May Bank 2U (RMS 馬來西亞)
                return StringUtils.getString(R.string.ID_Maybank2u);
            case RMS_MY_CIMB_CLICKS: // (三方) CIMB Clicks (RMS 馬來西亞)
                return StringUtils.getString(R.string.ID_CIMBClicks);
            case RMS_MY_HLB_CONNECT: // (三方) HLB Connect (RMS 馬來西亞)
                return StringUtils.getString(R.string.ID_HongLeongBankConnect);
            case RMS_MY_PUBLIC_BANK: // (三方) Public Bank (RMS 馬來西亞)
                return StringUtils.getString(R.string.ID_PublicBank);
            case RMS_MY_RHB_NOW: // (三方) RHB Now (RMS 馬來西亞)
                return StringUtils.getString(R.string.ID_RHBBank);
            case RMS_MY_ALLIANCE: // (三方) Alliance (RMS 馬來西亞)
                return StringUtils.getString(R.string.ID_AllianceBank);
            case RMS_MY_AFFIN_BANK: // (三方) Affin Bank (RMS 馬來西亞)
                return StringUtils.getString(R.string.ID_AffinBank);
            case RMS_MY_ISLAM_BANK: // (三方) Bank Islam (RMS 馬來西亞)
                return StringUtils.getString(R.string.ID_BankIslam);
            case RMS_MY_UOB: // (三方) UOB (RMS 馬來西亞)
            case RMS_SG_UOB: // (三方) UOB (RMS 新加坡)
                return StringUtils.getString(R.string.ID_UOBBank);
            case RMS_MY_OCBC_BANK: // (三方) OCBC (RMS 馬來西亞)
            case RMS_SG_OCBC_BANK: // (三方) OCBC (RMS 新加坡)
                return StringUtils.getString(R.string.ID_OCBCBank);
            case RMS_MY_SCB_BANK: // (三方) SCB (RMS 馬來西亞)
            case RMS_SG_SCB_BANK: // (三方) SCB (RMS 新加坡)
                return StringUtils.getString(R.string.ID_StandardCharteredBank);
            case RMS_MY_AM_BANK: // (三方) AM Bank (RMS 馬來西亞)
                return StringUtils.getString(R.string.ID_AmBank);
            case RMS_MY_KERJASAMA_RAKYAT_BANK: // (三方) Kerjasama Rakyat Bank (RMS 馬來西亞)
                return StringUtils.getString(R.string.ID_BankRakyat);
            case RMS_MY_MUAMALAT_BANK: // (三方) Muamalat Bank (RMS 馬來西亞)
                return StringUtils.getString(R.string.ID_BankMuamalat);
            case RMS_MY_KFH_BANK: // (三方) KFH (RMS 馬來西亞)
                return StringUtils.getString(R.string.ID_KuwaitFinanceHouse);
            case RMS_MY_HSBC: // (三方) HSBC (RMS 馬來西亞)
                return StringUtils.getString(R.string.ID_HSBCBank);
            case RMS_MY_AGRO_BANK: // (三方) Agro (RMS 馬來西亞)
                return StringUtils.getString(R.string.ID_Agrobank);
            case RMS_SG_DBS: // (三方) DBS (RMS 新加坡)
                return StringUtils.getString(R.string.ID_DBS);
            case RMS_SG_AXS_KIOSK: // (三方) AXS Kiosk  (RMS 新加坡)
                return StringUtils.getString(R.string.ID_AXSKiosk);
            case RMS_SG_SAM_KIOSK: // (三方) SAM Kiosk  (RMS 新加坡)
                return StringUtils.getString(R.string.ID_SAMKiosk);
            case CODA_PAY_PH_SMART: // (三方) Smart (CodaPay 菲律賓)
                return StringUtils.getString(R.string.ID_Smart);
            case CODA_PAY_PH_G_CASH: // (三方) GCash (CodaPay 菲律賓)
            case RMS_PH_G_CASH: // (三方) GCash (RMS 菲律賓)
                return StringUtils.getString(R.string.ID_GCash);
            case CODA_PAY_PH_7_ELEVEN: // (三方) 7-11 (CodaPay 菲律賓)
                return StringUtils.getString(R.string.ID_7Eleven);
            case CODA_PAY_PH_MAYA: // (三方) Maya (CodaPay 菲律賓)
                return StringUtils.getString(R.string.ID_Maya);
            case CODA_PAY_PH_COINS: // (三方) Coins (CodaPay 菲律賓)
                return StringUtils.getString(R.string.ID_Coins);
            case CODA_PAY_PH_DITO: // (三方) Dito (CodaPay 菲律賓)
                return StringUtils.getString(R.string.ID_Dito);
            case CODA_PAY_PH_CASH_RETAIL: // (三方) Cash retail (CodaPay 菲律賓)
                return StringUtils.getString(R.string.ID_CashRetail);
            case RMS_PH_IB_UCPB: // (三方) IBUCPB (RMS 菲律賓)
                return StringUtils.getString(R.string.ID_IBUCPB);
            case RMS_PH_MAYA: // (三方) Maya (RMS 菲律賓)
                return StringUtils.getString(R.string.ID_PayMaya);
            case RMS_PH_SM_DEPARTMENT_STORE: // (三方) SMDepartmentStore (RMS 菲律賓)
                return StringUtils.getString(R.string.ID_SMDepartmentStore);
            case RMS_PH_ROBINSON_DEPARTMENT_STORE: // (三方) RobinsonDepartmentStore (RMS 菲律賓)
                return StringUtils.getString(R.string.ID_RobinsonDepartmentStore);
            case RMS_PH_IB_BDO: // (三方) IBBDO (RMS 菲律賓)
                return StringUtils.getString(R.string.ID_IBBDO);
            case RMS_PH_IB_COMMERCE_ONLINE: // (三方) IBCommerceOnline (RMS 菲律賓)
                return StringUtils.getString(R.string.ID_IBCommerceOnline);
            case RMS_PH_IB_CHINA_BANK: // (三方) IBChinaBank (RMS 菲律賓)
                return StringUtils.getString(R.string.ID_IBChinabank);
            case RMS_PH_IB_LAND_BANK_ATM: // (三方) IBLandBankATM (RMS 菲律賓)
                return StringUtils.getString(R.string.ID_IBLandbankATM);
            case RMS_PH_IB_MAY_BANK: // (三方) IBMayBank (RMS 菲律賓)
                return StringUtils.getString(R.string.ID_IBMaybank);
            case RMS_PH_IB_METRO_BANK: // (三方) IBMetroBank (RMS 菲律賓)
                return StringUtils.getString(R.string.ID_IBMetrobank);
            case RMS_PH_IB_PS_BANK: // (三方) IBPSBank (RMS 菲律賓)
                return StringUtils.getString(R.string.ID_IBPSBank);
            case RMS_PH_IB_RCBC: // (三方) IBRCBC (RMS 菲律賓)
                return StringUtils.getString(R.string.ID_IBRCBC);
            case RMS_PH_IB_ROBINSON_BANK: // (三方) IBRobinonsBank (RMS 菲律賓)
                return StringUtils.getString(R.string.ID_IBRobinsonsBank);
            case UNION_PAY:
                return StringUtils.getString(R.string.ID_CreditCardCUP);
            case XSO_IN_XSOLLA_PAY: // (三方) Xsolla Pay (Xsolla IN)
                return StringUtils.getString(R.string.ID_XsollaPay);
            case XSO_IN_PAY_PAL: // (三方) PayPal (Xsolla IN)
                return StringUtils.getString(R.string.ID_PayPal);
            case XSO_JP_APPLE_PAY: // (三方) ApplePay (Xsolla 日本)
                return StringUtils.getString(R.string.ID_ApplePay);
            case XSO_JP_AU_PAY: // (三方) AuPay (Xsolla 日本)
                return StringUtils.getString(R.string.ID_AuPay);
            case XSO_JP_AU_EASY_PAYMENT: // (三方) AuEasyPayment (Xsolla 日本)
                return StringUtils.getString(R.string.ID_AuEasyPayment);
            case XSO_JP_BANK_CARD: // (三方) BankCard (Xsolla 日本)
                return StringUtils.getString(R.string.ID_BankCard);
            case XSO_JP_BANK_TRANSFER: // (三方) BankTransfer (Xsolla 日本)
                return StringUtils.getString(R.string.ID_BankTransfer);
            case XSO_JP_BIT_CASH: // (三方) Bitcash (Xsolla 日本)
                return StringUtils.getString(R.string.ID_Bitcash);
            case XSO_JP_GOOGLE_PAY: // (三方) GooglePay (Xsolla 日本)
                return StringUtils.getString(R.string.ID_GooglePay);
            case XSO_JP_KONBINI: // (三方) Konbini (Xsolla 日本)
                return StringUtils.getString(R.string.ID_Konbini);
            case XSO_JP_PAY_EASY: // (三方) PayEasy (Xsolla 日本)
                return StringUtils.getString(R.string.ID_PayEasy);
            case XSO_JP_PAY_PAY: // (三方) PayPay (Xsolla 日本)
                return StringUtils.getString(R.string.ID_PayPay);
            case XSO_JP_UNION_PAY: // (三方) UnionPay (Xsolla 日本)
                return StringUtils.getString(R.string.ID_UnionPay);
            case XSO_JP_XSOLLA_PAY: // (三方) XsollaPay (Xsolla 日本)
                // Both Xsolla Pay types use the same resource, so the IN and JP variants display
                // identically.
                return StringUtils.getString(R.string.ID_XsollaPay);
            case XSO_JP_YAHOO_MOBILE: // (三方) Ymobile (Xsolla 日本)
                return StringUtils.getString(R.string.ID_Ymobile);
            case XSO_JP_PAY_PAL: // (三方) PayPal (Xsolla 日本)
                // The same applies to both Xsolla PayPal types.
                return StringUtils.getString(R.string.ID_PayPal);
            default:
                return "unknown";
        }
    }

    /**
     * Returns 0 for types with no image, such as NONE, CREDIT_CARD, DCB and GAMA_PAY. Android
     * never assigns 0 as a resource id, so callers can treat it as "no icon".
     */
    public int getDrawableRes() {
        switch (this) {
            case CODA_PAY_SG_DCB:
            case CODA_PAY_PH_CREDIT_CARD:
            case CODA_PAY_MY_DCB:
            case CODA_PAY_MY_CREDIT_CARD:
            case CODA_PAY_SG_CREDIT_CARD:
            case TEST_CARD_AUTHORIZE:
            case TEST_CARD_AUTHORIZE_SLOWLY:
            case TEST_CARD_DECLINE:
            case TEST_CARD_DECLINE_SLOWLY:
                // Third-party card, carrier-billing and test-card types share the generic card
                // image.
                return R.drawable.image_store_unknowncard;
            case GASH_SERIAL_NO:
                return R.drawable.image_store_gashcard;
            case PLAY_POINTS: // 平台點數
                // PLAY_POINTS uses the image_store_yoecard drawable, while YOE_SERIAL_NO uses a
                // different one on the next case.
                return R.drawable.image_store_yoecard;
            case YOE_SERIAL_NO: // YOE 序號
                return R.drawable.value_topup_yoecard;
            case STORE_FAMILY:
                return R.drawable.image_store_familymart;
            case STORE_HI_LIFE:
                return R.drawable.image_store_hilife;
            case STORE_OK:
                return R.drawable.image_store_okmart;
            case UNION_PAY:
                return R.drawable.image_store_unionpay;
            case XSO_IN_PAY_PAL: // (三方) PayPal (Xsolla IN)
            case XSO_JP_PAY_PAL: // (三方) PayPal (Xsolla 日本)
                return R.drawable.image_payment_paypal;
            case XSO_IN_XSOLLA_PAY: // (三方) Xsolla Pay (Xsolla IN)
            case XSO_JP_XSOLLA_PAY: // (三方) XsollaPay (Xsolla 日本)
                return R.drawable.image_payment_xsollapay;
            case XSO_JP_APPLE_PAY: // (三方) ApplePay (Xsolla 日本)
                return R.drawable.image_payment_applepay;
            case XSO_JP_AU_PAY: // (三方) AuPay (Xsolla 日本)
                return R.drawable.image_payment_aupay;
            case XSO_JP_AU_EASY_PAYMENT: // (三方) AuEasyPayment (Xsolla 日本)
                return R.drawable.image_payment_aueasypayment;
            case XSO_JP_BANK_CARD: // (三方) BankCard (Xsolla 日本)
                return R.drawable.image_payment_bankcard;
            case XSO_JP_BANK_TRANSFER: // (三方) BankTransfer (Xsolla 日本)
                return R.drawable.image_payment_banktransfer;
            case XSO_JP_BIT_CASH: // (三方) Bitcash (Xsolla 日本)
                return R.drawable.image_payment_bitcash;
            case XSO_JP_GOOGLE_PAY: // (三方) GooglePay (Xsolla 日本)
                return R.drawable.image_payment_googlepay;
            case XSO_JP_KONBINI: // (三方) Konbini (Xsolla 日本)
                return R.drawable.image_payment_konbini;
            case XSO_JP_PAY_EASY: // (三方) PayEasy (Xsolla 日本)
                return R.drawable.image_payment_payeasy;
            case XSO_JP_PAY_PAY: // (三方) PayPay (Xsolla 日本)
                return R.drawable.image_payment_paypay;
            case XSO_JP_UNION_PAY: // (三方) UnionPay (Xsolla 日本)
                return R.drawable.image_payment_unionpay2;
            case XSO_JP_YAHOO_MOBILE: // (三方) Ymobile (Xsolla 日本)
                return R.drawable.image_payment_ymobile;
            case RMS_SG_ALIPAY: // (三方) Alipay+ (RMS 新加坡)
                return R.drawable.image_payment_alipay;
            case CODA_PAY_PH_G_CASH: // (三方) GCash (CodaPay 菲律賓)
            case RMS_PH_G_CASH: // (三方) GCash (RMS 菲律賓)
                return R.drawable.image_payment_gcash;
            case CODA_PAY_MY_GRAB: // (三方) Grab (CodaPay 馬來西亞)
            case CODA_PAY_SG_GRAB: // (三方) Grab Pay (CodaPay 新加坡)
            case RMS_MY_GRAB: // (三方) Grab (RMS 馬來西亞)
            case RMS_SG_GRAB_PAY: // (三方) Grab Pay (RMS 新加坡)
            case CODA_PAY_PH_GRAB: // (三方) GrabPay (CodaPay 菲律賓)
            case RMS_PH_GRAB_PAY: // (三方) GRABPAY (RMS 菲律賓)
                return R.drawable.image_payment_grabpay;
            case CODA_PAY_MY_BOOST: // (三方) Boost (CodaPay 馬來西亞)
            case RMS_MY_BOOST: // (三方) Boost (RMS 馬來西亞)
                return R.drawable.image_payment_boost;
            case CODA_PAY_MY_MAXIS: // (三方) Maxis (CodaPay 馬來西亞)
                return R.drawable.image_payment_maxis;
            case CODA_PAY_MY_TOUCH_N_GO: // (三方) Touch'N Go (CodaPay 馬來西亞)
            case RMS_MY_TOUCH_N_GO: // (三方) Touch n Go (RMS 馬來西亞)
                return R.drawable.image_payment_touchngo;
            case CODA_PAY_MY_DI_GI: // (三方) Digi (CodaPay 馬來西亞)
                return R.drawable.image_payment_digi;
            case CODA_PAY_MY_MAE: // (三方) Mae (CodaPay 馬來西亞)
                return R.drawable.image_payment_mae;
            case CODA_PAY_MY_SHOPEE: // (三方)  shopee pay (CodaPay 馬來西亞)
            case RMS_MY_SHOPEE: // (三方) Shopee Pay (RMS 馬來西亞)
            case RMS_SG_SHOPEE: // (三方) shopee (RMS 新加坡)
                return R.drawable.image_payment_shopeepay;
            case CODA_PAY_MY_CEL_COM: // (三方) Cel Com (CodaPay 馬來西亞)
                return R.drawable.image_payment_celcom;
            case CODA_PAY_MY_U_MOBILE: // (三方) U Mobile (CodaPay 馬來西亞)
                return R.drawable.image_payment_umobile;
            case CODA_PAY_SG_SINGTEL: // (三方) Singtel (CodaPay 新加坡)
                return R.drawable.image_payment_singtel;
            case CODA_PAY_SG_M_1: // (三方) M1 (CodaPay 新加坡)
                return R.drawable.image_payment_m1;
            case CODA_PAY_SG_PAY_NOW: // (三方) Pay Now (CodaPay 新加坡)
            case RMS_SG_PAY_NOW: // (三方) Pay Now (RMS 新加坡)
                return R.drawable.image_payment_paynow;
            case RMS_MY_MAY_BANK_2U: // (三方) May Bank 2U (RMS 馬來西亞)
            // The Malaysian Maybank2u and the Philippine Maybank online-banking type share one
            // image.
            case RMS_PH_IB_MAY_BANK: // (三方) IBMayBank (RMS 菲律賓)
                return R.drawable.image_payment_maybank;
            case RMS_MY_CIMB_CLICKS: // (三方) CIMB Clicks (RMS 馬來西亞)
                return R.drawable.image_payment_cimbclicks;
            case RMS_MY_HLB_CONNECT: // (三方) HLB Connect (RMS 馬來西亞)
                return R.drawable.image_payment_hongleongbankconnect;
            case RMS_MY_PUBLIC_BANK: // (三方) Public Bank (RMS 馬來西亞)
                return R.drawable.image_payment_pbe;
            case RMS_MY_RHB_NOW: // (三方) RHB Now (RMS 馬來西亞)
                return R.drawable.image_payment_rhbnow;
            case RMS_MY_ALLIANCE: // (三方) Alliance (RMS 馬來西亞)
                return R.drawable.image_payment_alliance;
            case RMS_MY_AFFIN_BANK: // (三方) Affin Bank (RMS 馬來西亞)
                return R.drawable.image_payment_affin;
            case RMS_MY_ISLAM_BANK: // (三方) Bank Islam (RMS 馬來西亞)
                return R.drawable.image_payment_bankislam;
            case RMS_MY_UOB: // (三方) UOB (RMS 馬來西亞)
            case RMS_SG_UOB: // (三方) UOB (RMS 新加坡)
                return R.drawable.image_payment_uob;
            case RMS_MY_OCBC_BANK: // (三方) OCBC (RMS 馬來西亞)
            case RMS_SG_OCBC_BANK: // (三方) OCBC (RMS 新加坡)
                return R.drawable.image_payment_ocbc;
            case RMS_MY_SCB_BANK: // (三方) SCB (RMS 馬來西亞)
            case RMS_SG_SCB_BANK: // (三方) SCB (RMS 新加坡)
                return R.drawable.image_payment_standardcharteredbank;
            case RMS_MY_AM_BANK: // (三方) AM Bank (RMS 馬來西亞)
                return R.drawable.image_payment_ambank;
            case RMS_MY_KERJASAMA_RAKYAT_BANK: // (三方) Kerjasama Rakyat Bank (RMS 馬來西亞)
                return R.drawable.image_payment_kerjasamarakyat;
            case RMS_MY_MUAMALAT_BANK: // (三方) Muamalat Bank (RMS 馬來西亞)
                return R.drawable.image_payment_muamalat;
            case RMS_MY_KFH_BANK: // (三方) KFH (RMS 馬來西亞)
                return R.drawable.image_payment_kuwaitfinancehouse;
            case RMS_MY_HSBC: // (三方) HSBC (RMS 馬來西亞)
                return R.drawable.image_payment_hsbc;
            case RMS_MY_AGRO_BANK: // (三方) Agro (RMS 馬來西亞)
                return R.drawable.image_payment_agrobank;
            case RMS_SG_DBS: // (三方) DBS (RMS 新加坡)
                return R.drawable.image_payment_dbs;
            case RMS_SG_AXS_KIOSK: // (三方) AXS Kiosk  (RMS 新加坡)
                return R.drawable.image_payment_axskiosk;
            case RMS_SG_SAM_KIOSK: // (三方) SAM Kiosk  (RMS 新加坡)
                return R.drawable.image_payment_samkiosk;
            case CODA_PAY_PH_SMART: // (三方) Smart (CodaPay 菲律賓)
                // CODA_PAY_PH_SMART maps to the image_payment_sun drawable.
                return R.drawable.image_payment_sun;
            case CODA_PAY_PH_7_ELEVEN: // (三方) 7-11 (CodaPay 菲律賓)
                return R.drawable.image_payment_7eleven;
            case CODA_PAY_PH_MAYA: // (三方) Maya (CodaPay 菲律賓)
            case RMS_PH_MAYA: // (三方) Maya (RMS 菲律賓)
                return R.drawable.image_payment_maya;
            case CODA_PAY_PH_COINS: // (三方) Coins (CodaPay 菲律賓)
                return R.drawable.image_payment_coinsph;
            case CODA_PAY_PH_DITO: // (三方) Dito (CodaPay 菲律賓)
                return R.drawable.image_payment_dito;
            case CODA_PAY_PH_CASH_RETAIL: // (三方) Cash retail (CodaPay 菲律賓)
                // CODA_PAY_PH_CASH_RETAIL maps to the image_payment_smretail drawable.
                return R.drawable.image_payment_smretail;
            case RMS_PH_SM_DEPARTMENT_STORE: // (三方) SMDepartmentStore (RMS 菲律賓)
                return R.drawable.image_payment_smdepartmentstore;
            case RMS_PH_ROBINSON_DEPARTMENT_STORE: // (三方) RobinsonDepartmentStore (RMS 菲律賓)
                return R.drawable.image_payment_robinsons;
            case RMS_PH_IB_BDO: // (三方) IBBDO (RMS 菲律賓)
                return R.drawable.image_payment_bdo;
            case RMS_PH_IB_COMMERCE_ONLINE: // (三方) IBCommerceOnline (RMS 菲律賓)
                return R.drawable.image_payment_bankofcommerce;
            case RMS_PH_IB_CHINA_BANK: // (三方) IBChinaBank (RMS 菲律賓)
                return R.drawable.image_payment_chinabank;
            case RMS_PH_IB_LAND_BANK_ATM: // (三方) IBLandBankATM (RMS 菲律賓)
                return R.drawable.image_payment_landbank;
            case RMS_PH_IB_METRO_BANK: // (三方) IBMetroBank (RMS 菲律賓)
                return R.drawable.image_payment_metrobank;
            case RMS_PH_IB_PS_BANK: // (三方) IBPSBank (RMS 菲律賓)
                return R.drawable.image_payment_psbank;
            case RMS_PH_IB_RCBC: // (三方) IBRCBC (RMS 菲律賓)
                return R.drawable.image_payment_rcbc;
            case RMS_PH_IB_ROBINSON_BANK: // (三方) IBRobinonsBank (RMS 菲律賓)
                return R.drawable.image_payment_robinsonsbank;
            default:
                return 0;
        }
    }

    /**
     * Fixed top-up amounts for the Xsolla types, or an empty array for every other type. The empty
     * array means "no fixed list", not "nothing allowed". A new array is built on each call, so
     * callers may modify it.
     */
    double[] getAvailablePayAmounts() {
        switch (this) {
            case XSO_IN_XSOLLA_PAY: // (三方) Xsolla Pay (Xsolla IN)
            case XSO_IN_PAY_PAL: // (三方) PayPal (Xsolla IN)
                // Xsolla IN types accept exactly these nine amounts.
                return new double[]{200, 500, 1000, 2000, 5000, 10000, 20000, 50000, 100000};
            case XSO_JP_APPLE_PAY: // (三方) ApplePay (Xsolla 日本)
            case XSO_JP_AU_PAY: // (三方) AuPay (Xsolla 日本)
            case XSO_JP_AU_EASY_PAYMENT: // (三方) AuEasyPayment (Xsolla 日本)
            case XSO_JP_BANK_CARD: // (三方) BankCard (Xsolla 日本)
            case XSO_JP_BANK_TRANSFER: // (三方) BankTransfer (Xsolla 日本)
            case XSO_JP_BIT_CASH: // (三方) Bitcash (Xsolla 日本)
            case XSO_JP_GOOGLE_PAY: // (三方) GooglePay (Xsolla 日本)
            case XSO_JP_KONBINI: // (三方) Konbini (Xsolla 日本)
            case XSO_JP_PAY_EASY: // (三方) PayEasy (Xsolla 日本)
            case XSO_JP_PAY_PAY: // (三方) PayPay (Xsolla 日本)
            case XSO_JP_UNION_PAY: // (三方) UnionPay (Xsolla 日本)
            case XSO_JP_XSOLLA_PAY: // (三方) XsollaPay (Xsolla 日本)
            case XSO_JP_YAHOO_MOBILE: // (三方) Ymobile (Xsolla 日本)
            case XSO_JP_PAY_PAL: // (三方) PayPal (Xsolla 日本)
                // Xsolla JP types accept exactly these twelve amounts. The list is in ascending
                // order, and that order is the order shown by getAvailablePayAmountsString.
                return new double[]{150, 300, 320, 500, 800, 1500, 1600, 3200, 8000, 15000, 15800, 150000};
            default:
                break;
        }
        return new double[0];
    }

    /**
     * Builds the amount list as display text: US digit grouping, joined by "、" with no trailing
     * separator. For example, {200, 500, 1000} becomes "200、500、1,000". Types with no list give
     * "".
     */
    public String getAvailablePayAmountsString() {
        double[] amounts = getAvailablePayAmounts();
        StringBuilder builder = new StringBuilder();
        // Locale.US is fixed so the grouping separator is always a comma, whatever the device
        // locale.
        NumberFormat amountFormatter = NumberFormat.getInstance(Locale.US);
        for (int i = 0; i < amounts.length; i++) {
            // Each amount is cast to long before formatting, so any fractional part would be
            // dropped from the text. The listed amounts are all whole numbers.
            builder.append(amountFormatter.format((long) amounts[i]));
            if (i < amounts.length - 1) {
                builder.append("、");
            }
        }
        return builder.toString();
    }

    /**
     * If this type has no fixed amount list, any amount is accepted, including null, because
     * amount is never read. With a list, a null amount throws NullPointerException. compareTo
     * ignores scale, so an amount of 500.00 matches the listed 500.
     */
    public boolean isSupportedAmount(BigDecimal amount) {
        double[] amounts = getAvailablePayAmounts();
        if (amounts.length == 0) {
            return true;
        }
        for (double d : amounts) {
            // BigDecimal.valueOf(double) goes through Double.toString, so 500.0 becomes 500.0
            // rather than a long binary expansion. Whole-number list entries therefore compare
            // exactly.
            if (amount.compareTo(BigDecimal.valueOf(d)) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * This is true exactly when isSupportedAmount can reject an amount, because both depend on the
     * same list being non-empty.
     */
    public boolean isSupportPayAmountLimit() {
        return getAvailablePayAmounts().length > 0;
    }

    /**
     * Types listed here always return true. Every other type defers to
     * Validate.isThirdPartyPayment, not to isThirdParty in this enum.
     */
    public boolean isPayAmountRangeChecked() {
        switch (this) {
            case EC_CREDIT_CARD:
            case GASH_CREDIT_CARD:
            case STORE_FAMILY:
            case STORE_HI_LIFE:
            case STORE_OK:
            case UNION_PAY:
                return true;
            default:
                // For every type not listed above, the result depends entirely on
                // Validate.isThirdPartyPayment.
                return Validate.isThirdPartyPayment(this);
        }
    }

    /**
     * Get the payment type that is equals of the specified integer.
     */
    public static PaymentType findTypeByValue(int value) {
        // values() returns a fresh array on every call, so each lookup is a linear scan plus a
        // copy. The first declared constant with a matching value wins, so a duplicated value
        // would hide the later constant.
        for (PaymentType type : PaymentType.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        // This is reached only when no constant has the given value.
        return NONE;
    }

    /**
     * 取得數值與指定 PaymentGetWay 相同的 PaymentType
     *
     * @param getWay 支付方式
     * @return 指定支付方式所對應的 PaymentType，找不到時為 {@link #NONE}
     */
    public static PaymentType findTypeByGetWay(PaymentGetWay getWay) {
        for (PaymentType type : PaymentType.values()) {
            if (type.getValue() == getWay.getValue()) {
                return type;
            }
        }
        // Same fallback as findTypeByValue.
        return NONE;
    }

    /**
     * 產生支援的超商付款方式
     *
     * @param unavailableTypes 要排除的付款方式
     * @return 支援的超商付款方式
     */
    public static Integer[] getStoreTypes(Integer[] unavailableTypes) {
        // This is the STORE group through the same filter, so the result keeps declaration order
        // and applies the same null handling for unavailableTypes.
        return getPayTypes(PayGroupType.STORE, unavailableTypes);
    }

    /**
     * 產生支援的付款方式
     *
     * @param groupType        該支付群組
     * @param unavailableTypes 要排除的付款方式
     * @return 支援的付款方式
     */
    public static Integer[] getPayTypes(PayGroupType groupType, Integer[] unavailableTypes) {
        // The result holds int values in declaration order, not in value order, and without
        // duplicates. A group with no matching types gives an empty array.
        List<Integer> supportedTypes = new ArrayList<>();
        // A null exclusion array means exclude nothing. Duplicate exclusions collapse in the set,
        // and entries that match no type have no effect.
        Set<Integer> unavailableTypeSet = unavailableTypes != null
                ? new HashSet<>(Arrays.asList(unavailableTypes))
                : Collections.emptySet();

        for (PaymentType type : PaymentType.values()) {
            int typeValue = type.getValue();
            // Group membership is decided by PayGroupType for each constant, so a new constant
            // appears here only once PayGroupType maps it to a group.
            if (PayGroupType.findGroupByPaymentType(type).equals(groupType)) {
                // typeValue is boxed to Integer here, so the lookup uses Integer equality against
                // the caller's values.
                if (!unavailableTypeSet.contains(typeValue)) {
                    supportedTypes.add(typeValue);
                }
            }
        }

        // toArray with a zero-length array allocates a result of the exact size.
        return supportedTypes.toArray(new Integer[0]);
    }
}
