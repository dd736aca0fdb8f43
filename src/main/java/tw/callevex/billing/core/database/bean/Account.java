/*
 * Builds a player's stored record from the server's User and carries the joined data that is set
 * on it after a read. create(LoginResponse) stamps the login time and may take the phone from the
 * stored account. update rebuilds from a new User but keeps the old login time, a login key the
 * server left empty, and the old bonus receiver. Fields marked @Ignore are not columns, so they
 * hold values only from create(User) or from their setters.
 */
package tw.callevex.billing.core.database.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import tw.callevex.billing.R;
import tw.callevex.billing.annotation.Ignore;
import tw.callevex.billing.annotation.PrimaryKey;
import tw.callevex.billing.core.api.beans.User;
import tw.callevex.billing.core.api.response.LoginResponse;
import tw.callevex.billing.core.beans.Photo;
import tw.callevex.billing.core.database.DataBase;
import tw.callevex.billing.core.database.sql.SqLiteList;
import tw.callevex.billing.core.database.sql.SqLiteObject;
import tw.callevex.billing.core.enums.CardType;
import tw.callevex.billing.core.enums.LoginType;
import tw.callevex.billing.core.enums.VerificationType;

/**
 * A signed-in player. Its payment options, allowed cards and lock are stored with it; its payments
 * and bonus receiver are stored in their own tables and joined by DataBaseManager.
 */
public class Account extends SqLiteObject {

    /**
     * The server's user id. It is also the uid carried by this account's SecurityLock, AllowCard
     * and PaymentInfo rows and the id of its BonusReceiver.
     */
    @PrimaryKey
    private String id;

    private String loginKey;

    /**
     * NONE for an account made by create() without a sign-in.
     */
    private LoginType type = LoginType.NONE;

    private String countryCode;

    private String languageTag;

    private boolean isInternational;

    private String phoneNumber;

    private String name;

    private boolean isTester;

    /**
     * Set by create(LoginResponse) and carried over by update; it stays 0 for an account made by
     * create() or create(User) alone.
     */
    private long lastLoginTimeMills;

    /**
     * Null for an account made by create(), which makes isLock, isBindSecurityCode and
     * isIgnoreSecurityLock all false.
     */
    private SecurityLock securityLock;

    private SqLiteList<PayOption> accessPayOptions = new SqLiteList<>();

    /**
     * Written as JSON in the account row, and each AllowCard also gets a row in its own table.
     */
    private SqLiteList<AllowCard> allowCards = new SqLiteList<>();

    /**
     * Not a column, so the pays are not written with the account row and come back empty on a read
     * until setPayments fills them.
     */
    @Ignore
    private List<PaymentInfo> payments = new ArrayList<>();

    @Ignore
    private List<PaymentInfo> rechargePayments = new ArrayList<>();

    @Ignore
    private BonusReceiver bonusReceiver;

    @Ignore
    private PaymentInfo defaultPay;

    @Ignore
    private PaymentInfo pointPay;

    @Ignore
    private boolean closePage;

    @Ignore
    private String verificationCode;

    @Ignore
    private VerificationType verificationType;

    public String getId() {
        return id;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public LoginType getType() {
        return type;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getLanguageTag() {
        return languageTag;
    }

    public String getName() {
        return name;
    }

    /**
     * The server sends no picture of the player: the SDK's default one.
     */
    public Photo getPhoto() {
        return Photo.create(R.drawable.image_avatar_default);
    }

    public boolean isTester() {
        return isTester;
    }

    public boolean isInternational() {
        return isInternational;
    }

    public boolean isLock() {
        return securityLock != null && securityLock.isLock();
    }

    public boolean isBindSecurityCode() {
        return securityLock != null && securityLock.isBindSecurityCode();
    }

    public boolean isIgnoreSecurityLock() {
        return securityLock != null && securityLock.isIgnoreSecurityLock();
    }

    public void setClosePage(boolean closePage) {
        this.closePage = closePage;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * The e-mail code last taken for this account (with its type), which the step after the check
     * hands on.
     */
    public String getVerificationCode() {
        return verificationCode;
    }

    public VerificationType getVerificationType() {
        return verificationType;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public void setVerificationType(VerificationType verificationType) {
        this.verificationType = verificationType;
    }

    public List<PayOption> getAccessPayOptions() {
        return accessPayOptions;
    }

    /**
     * Maps each stored card number to its CardType in a fresh list, so editing the result does not
     * change the account, unlike getPaymentList.
     */
    public List<CardType> getAllowCards() {
        List<CardType> cards = new ArrayList<>();
        for (AllowCard card : allowCards) {
            cards.add(card.getCardType());
        }
        return cards;
    }

    /**
     * The live list: changes to it change the account.
     */
    public List<PaymentInfo> getPaymentList() {
        return payments;
    }

    public void setPayments(List<PaymentInfo> payments) {
        this.payments = payments;
    }

    public List<PaymentInfo> getRechargePayments() {
        return rechargePayments;
    }

    public void setRechargePayments(List<PaymentInfo> rechargePayments) {
        this.rechargePayments = rechargePayments;
    }

    /**
     * An empty receiver for this account when none is stored.
     */
    public BonusReceiver getBonusReceiver() {
        // Made once and kept, so a phone set on the returned receiver stays with this account.
        if (bonusReceiver == null) {
            bonusReceiver = BonusReceiver.create(id);
        }
        return bonusReceiver;
    }

    public void setBonusReceiver(BonusReceiver bonusReceiver) {
        this.bonusReceiver = bonusReceiver;
    }

    public PaymentInfo getDefaultPay() {
        return defaultPay;
    }

    public void setDefaultPay(PaymentInfo defaultPay) {
        this.defaultPay = defaultPay;
    }

    public PaymentInfo getPointPay() {
        return pointPay;
    }

    public void setPointPay(PaymentInfo pointPay) {
        this.pointPay = pointPay;
    }

    /**
     * The payment bound last, or null with none.
     */
    public PaymentInfo getLastBindingPaymentInfo() {
        PaymentInfo last = null;
        for (PaymentInfo info : payments) {
            // The strict > keeps the earlier entry on a tie; e.g. bind times 5, 9, 9 give the
            // first pay with 9.
            if (last == null || info.getBindTimeMills() > last.getBindTimeMills()) {
                last = info;
            }
        }
        return last;
    }

    /**
     * The account of a player who has not signed in.
     */
    public static Account create() {
        return new Account();
    }

    public static Account create(LoginResponse response) {
        // create(User) already fills the lock, options, cards and pays; only the login time is
        // added here.
        Account account = create(response.getUser());
        account.lastLoginTimeMills = System.currentTimeMillis();
        // A phone bound here that the server doesn't give stays the stored account's.
        Account stored = TextUtils.isEmpty(account.phoneNumber) ? DataBase.edit().getAccount(account.id) : null;
        if (stored != null) {
            account.phoneNumber = stored.phoneNumber;
        }
        return account;
    }

    /**
     * The account with the server's new data; it keeps its login time, key and bonus receiver.
     */
    public static Account update(Account account, User user) {
        Account updated = create(user);
        updated.lastLoginTimeMills = account.lastLoginTimeMills;
        // The old key is used only when the server sends none; a non-empty new key always replaces
        // it.
        if (TextUtils.isEmpty(updated.loginKey)) {
            updated.loginKey = account.loginKey;
        }
        // Copied as is, even when it is null, while the lock, options and pays come fresh from
        // user.
        updated.bonusReceiver = account.bonusReceiver;
        return updated;
    }

    /**
     * Maps each User field one to one and builds all child rows with the user's id.
     * lastLoginTimeMills is left 0 for the callers to set.
     */
    private static Account create(User user) {
        Account account = new Account();
        account.id = user.getId();
        account.loginKey = user.getLoginKey();
        account.type = user.getType();
        account.countryCode = user.getCountry();
        account.languageTag = user.getLanguageTag();
        account.isInternational = user.isInternational();
        account.phoneNumber = user.getPhoneNumber();
        account.name = user.getName();
        account.isTester = user.isTester();
        account.securityLock = SecurityLock.create(user);
        account.accessPayOptions = PayOption.create(user);
        account.allowCards = AllowCard.create(user);
        account.payments = PaymentInfo.create(user.getId(), user.getPays());
        // Recharge pays get the createRechargePayID prefix in their s_id, which tells them apart
        // from ordinary pays stored in the same PaymentInfo table.
        account.rechargePayments = PaymentInfo.createRechargePays(user.getId(), user.getRechargePays());
        return account;
    }
}
