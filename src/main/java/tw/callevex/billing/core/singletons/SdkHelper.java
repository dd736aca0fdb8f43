/*
 * Holds process-wide SDK state in a lazily created singleton: manifest metadata, the current hub
 * info, display preferences, and per-uid security codes and verification start times. Several
 * getters prefer the current account read from DataBase and fall back to values held here. The
 * hub-info setters silently do nothing until setHubInfo has supplied an object, so setHubInfo must
 * run first. The security-code map and timer list have no synchronization of their own.
 */
package tw.callevex.billing.core.singletons;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import tw.callevex.billing.BillingSdk;
import tw.callevex.billing.core.api.beans.AndroidManifestMeta;
import tw.callevex.billing.core.api.beans.Product;
import tw.callevex.billing.core.beans.SecurityCode;
import tw.callevex.billing.core.beans.Timer;
import tw.callevex.billing.core.beans.UserCurrency;
import tw.callevex.billing.core.beans.security.meta.HubInfo;
import tw.callevex.billing.core.constants.Constants;
import tw.callevex.billing.core.database.DataBase;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.enums.Language;

public class SdkHelper {
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully constructed object
	 * to other threads.
	 */
	private volatile static SdkHelper instance;
	private AndroidManifestMeta manifestMeta;
	private HubInfo hubInfo;
	private HashMap<String, SecurityCode> securityCodeHashMap;
	private ArrayList<Timer> verificationTimers;

	private int requestOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_USER;
	private boolean isEnableSysUi = true;
	private Locale locale = Constants.DEFAULT_LOCALE;

	/**
	 * The null check runs a second time inside the lock, so two threads racing past the first
	 * check still create only one instance.
	 */
	public static SdkHelper getInstance() {
		if (instance == null) {
			synchronized (SdkHelper.class) {
				if (instance == null) {
					instance = new SdkHelper();
				}
			}
		}
		return instance;
	}

	public SdkHelper() {
		this.manifestMeta = new AndroidManifestMeta();
		securityCodeHashMap = new HashMap<>();
		verificationTimers = new ArrayList<>();
	}

	public void setHubInfo(HubInfo hubInfo) {
		this.hubInfo = hubInfo;
	}

	public HubInfo getHubInfo() {
		return hubInfo;
	}

	/**
	 * A null product is ignored and leaves the existing hub product in place.
	 */
	public void setProduct(Product product) {
		if (hubInfo == null) {
			return;
		}
		if (product != null) {
			hubInfo.setProduct(product);
		}
	}

	public void setNeedLogicQty(boolean needLogicQty) {
		if (hubInfo == null) {
			return;
		}
		hubInfo.setNeedLogicQty(needLogicQty);
	}

	public void setNeedReLogin(boolean needReLogin) {
		if (hubInfo == null) {
			return;
		}
		hubInfo.setNeedReLogin(needReLogin);
	}

	public void setProductChanged(boolean productChanged) {
		if (hubInfo == null) {
			return;
		}
		hubInfo.setProductChanged(productChanged);
	}

	public void setEnableSystemUi(boolean enable) {
		this.isEnableSysUi = enable;
	}

	public boolean isEnableSysUi() {
		return isEnableSysUi;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	/**
	 * Only an Activity carries a requested orientation; any other Context leaves the stored value,
	 * which defaults to SCREEN_ORIENTATION_FULL_USER, unchanged.
	 */
	public void setRequestOrientation(Context context) {
		if (context instanceof Activity) {
			setRequestOrientation(((Activity) context).getRequestedOrientation());
		}
	}

	public void setRequestOrientation(int orientation) {
		this.requestOrientation = orientation;
	}

	public int getRequestOrientation() {
		return requestOrientation;
	}

	public void setVendorID(String vendorID) {
		manifestMeta.setVendorID(vendorID);
	}

	public void setApiKey(String key) {
		manifestMeta.setApiKey(key);
	}

	public void setServiceNumbers(String... numbers) {
		manifestMeta.setServiceNumbers(numbers);
	}

	public String getVendorID() {
		return manifestMeta.getVendorID();
	}

	/**
	 * The key is the vendor ID and the package name joined by an underscore, so vendor "V1" with
	 * package "com.example.app" gives "V1_com.example.app".
	 */
	public String getLaunchKey() {
		return String.format("%1$s_%2$s", getVendorID(), BillingSdk.getPackageName());
	}

	public String getAPIKey() {
		return manifestMeta.getApiKey();
	}

	public String[] getServiceNumbers() {
		return manifestMeta.getServiceNumbers();
	}

	public String getPublisherName() {
		String name = manifestMeta.getPublisherName();
		// Both a null and an empty publisher name fall back to "yoe".
		return (TextUtils.isEmpty(name)) ? "yoe" : name;
	}

	public void setAndroidManifestMeta(AndroidManifestMeta manifestMeta) {
		this.manifestMeta = manifestMeta;
	}

	public AndroidManifestMeta getManifestMeta() {
		return this.manifestMeta;
	}

	/**
	 * The country code of the current account, when one exists, overrides the hub's expected
	 * country code even if that code is null. With no hub info and no account, the result is an
	 * empty string.
	 */
	public String getCountry() {
		String countryCode = getExpectCountryCode();
		Account account = DataBase.edit().getCurrentAccount();
		if (account != null) {
			countryCode = account.getCountryCode();
		}
		return countryCode;
	}

	public String getExpectCountryCode() {
		return (hubInfo != null) ? hubInfo.getExpectCountryCode() : "";
	}

	/**
	 * The current account's language tag takes priority. The value from setLocale, which defaults
	 * to Constants.DEFAULT_LOCALE, is used only when the account lookup yields null.
	 */
	public Locale getLocale() {
		Locale locale = getCurrentUserLocale();
		if (locale == null) {
			locale = this.locale;
		}
		return locale;
	}

	private Locale getCurrentUserLocale() {
		Locale locale = null;
		Account account = DataBase.edit().getCurrentAccount();
		if (account != null) {
			locale = Language.forLanguageTag(account.getLanguageTag());
		}
		return locale;
	}

	public String getCurrentUserLanguageTag() {
		return Language.toLanguageTagCompat(getCurrentUserLocale());
	}

	public UserCurrency getCurrentUserCurrency() {
		UserCurrency currency = null;
		Account account = DataBase.edit().getCurrentAccount();
		if (account != null) {
			currency = UserCurrency.create(account);
		}
		return currency;
	}

	public String getCurrencyCode() {
		return (hubInfo != null) ? hubInfo.getCurrencyCode() : "";
	}

	public String getProductID() {
		return (hubInfo != null) ? hubInfo.getProductID() : "";
	}

	public Product getProduct() {
		return (hubInfo != null) ? hubInfo.getProduct() : null;
	}

	/**
	 * A value of 0 means the app is resuming: expired codes are dropped and the background time of
	 * the rest is reset to 0. Any other value stamps every code with that background time. Removal
	 * goes through the iterator so that the map can change during the loop without a
	 * ConcurrentModificationException.
	 */
	public void setSecurityCodeTimer(long intoBackGroundTimeMills) {
		try {
			boolean isResume = (intoBackGroundTimeMills == 0);
			for (Iterator<Map.Entry<String, SecurityCode>> it = securityCodeHashMap.entrySet().iterator(); it.hasNext(); ) {
				SecurityCode securityCode = it.next().getValue();
				if (isResume) {
					if (securityCode.isOverTimeLimit()) {
						it.remove();
					} else {
						securityCode.setIntoBackGroundTimeMills(0L);
					}
				} else {
					securityCode.setIntoBackGroundTimeMills(intoBackGroundTimeMills);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Codes are keyed by uid, so putting a second code for the same uid replaces the first.
	 */
	public void putSecurityCode(SecurityCode securityCode) {
		securityCodeHashMap.put(securityCode.getUid(), securityCode);
	}

	public void removeSecurityCode(String uid) {
		securityCodeHashMap.remove(uid);
	}

	/**
	 * A missing or expired code yields an empty string. An expired entry stays in the map until
	 * the next resume pass or removeSecurityCode.
	 */
	public String getSecurityCode(String uid) {
		String securityCode = "";
		SecurityCode temp = securityCodeHashMap.get(uid);
		if (temp != null && !temp.isOverTimeLimit()) {
			securityCode = temp.getCode();
		}
		return securityCode;
	}

	/**
	 * indexOf uses Timer equality to find an existing entry, which is then replaced in place, so
	 * the list keeps one entry per matching timer instead of growing on each call.
	 */
	public void putVerifyStartTimeMills(String uid, long verifyStartTimeMills) {
		Timer timer = Timer.create(uid, verifyStartTimeMills);
		int index = verificationTimers.indexOf(timer);
		if (index >= 0) {
			verificationTimers.set(index, timer);
		} else {
			verificationTimers.add(timer);
		}
	}

	/**
	 * The probe timer is built from the uid alone. The method returns 0 when no matching timer is
	 * stored.
	 */
	public long getVerifyStartTimeMills(String uid) {
		long verifyStartTimeMills = 0;
		Timer timer = Timer.create(uid);
		int index = verificationTimers.indexOf(timer);
		if (index >= 0) {
			timer = verificationTimers.get(index);
			verifyStartTimeMills = timer.getTimeMills();
		}
		return verifyStartTimeMills;
	}

	/**
	 * Only the security codes and verification timers are reset; hub info, manifest metadata,
	 * locale and display settings are kept.
	 */
	public void clear() {
		securityCodeHashMap.clear();
		verificationTimers.clear();
	}
}
