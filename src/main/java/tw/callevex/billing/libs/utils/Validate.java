package tw.callevex.billing.libs.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import tw.callevex.billing.BillingSdk;
import tw.callevex.billing.BuildConfig;
import tw.callevex.billing.core.api.beans.Product;
import tw.callevex.billing.core.constants.Constants;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.database.bean.PayOption;
import tw.callevex.billing.core.enums.CardType;
import tw.callevex.billing.core.enums.LoginType;
import tw.callevex.billing.core.enums.PaymentType;
import tw.callevex.billing.core.singletons.SdkHelper;

public class Validate {

    /**
     * Only the screen in front tells of the server's maintenance, so it is told once.
     */
    public static boolean isEnableShowMaintenanceAlert(Activity activity) {
        return SystemHelper.isTopActivity(activity);
    }

    /**
     * Nothing the SDK is given tells of a merge of the player's games: the hint stays hidden.
     */
    public static boolean isMergeHintVisible() {
        return false;
    }

    /**
     * Paying with points asks for a confirmation when no security code guards the account.
     */
    public static boolean isNeedAlertToPay(Account account) {
        return !account.isBindSecurityCode();
    }

    /**
     * A link to another app (intent:// or an app's own scheme) rather than a web page.
     */
    public static boolean isDeepLink(String url) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        return scheme != null && !scheme.equals("http") && !scheme.equals("https");
    }

    /**
     * Only a signed-in account with an id is stored.
     */
    public static boolean isAccountWritable(Account account) {
        return account != null && account.getType() != LoginType.NONE && !TextUtils.isEmpty(account.getId());
    }

    /**
     * A GASH credit card is bound through the SDK's own card form; the others through their pages.
     */
    public static boolean isLocaleBindCreditCard(PayOption option) {
        return option.getType() == PaymentType.GASH_CREDIT_CARD;
    }

    /**
     * Whether the product in the hub may be bought in the country; true when no product is chosen.
     */
    public static boolean isEnableBuyProduct(String countryCode) {
        Product product = SdkHelper.getInstance().getProduct();
        return product == null || product.isSupportRegion(countryCode);
    }

    public static boolean isInternationalSDK() {
        return BuildConfig.IS_INTERNATIONAL;
    }

    public static boolean isThirdPartyPayment(PaymentType type) {
        return type.isThirdParty();
    }

    public static boolean isSupportAmountLimit(PaymentType type) {
        return type.isSupportPayAmountLimit();
    }

    /**
     * An account with no list of allowed cards takes every card.
     */
    public static boolean isCardSupport(CardType cardType, Account account) {
        return account == null || account.getAllowCards().isEmpty() || account.getAllowCards().contains(cardType);
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) BillingSdk.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static boolean isPhoneNumberValidate(String phoneCode, String phoneNumber) {
        return !TextUtils.isEmpty(phoneCode) && phoneNumber != null && phoneNumber.matches("\\d{6,15}");
    }

    public static boolean isSecurityCodeMatches(String code, String retryCode) {
        return code.equals(retryCode);
    }

    /**
     * True while the wait after a verification code was sent under this key has not passed.
     */
    public static boolean isVerifyCodeRestricted(String timerKey) {
        long start = SdkHelper.getInstance().getVerifyStartTimeMills(timerKey);
        return System.currentTimeMillis() - start < Constants.getWaitVerifyTimeMills();
    }
}
