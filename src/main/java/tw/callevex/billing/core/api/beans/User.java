/*
 * A Gson bean for the player's account. Each field takes the JSON key in its annotation, and the
 * getters cover keys the server leaves out: LoginType.NONE for a missing login type, a new empty
 * list for a missing list, and 0 for a missing limit. When a list is present, the getter returns
 * the bean's own list, so changing it changes the account, while the empty fallback is new on each
 * call and is not kept.
 */
package tw.callevex.billing.core.api.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tw.callevex.billing.core.enums.LoginType;

/**
 * The player's account as the server sends it after a login or an account change.
 */
public class User implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("loginKey")
    private String loginKey;

    @SerializedName("loginType")
    private LoginType type;

    @SerializedName("country")
    private String country;

    @SerializedName("languageTag")
    private String languageTag;

    @SerializedName("international")
    private boolean international;

    @SerializedName("phoneNumber")
    private String phoneNumber;

    @SerializedName("lock")
    private boolean lock;

    @SerializedName("bindSecurityCode")
    private boolean bindSecurityCode;

    @SerializedName("ignoreSecurityLock")
    private boolean ignoreSecurityLock;

    @SerializedName("pays")
    private List<Pay> pays;

    @SerializedName("rechargePays")
    private List<Pay> rechargePays;

    @SerializedName("accessPayOptions")
    private List<Integer> accessPayOptions;

    @SerializedName("maintainPayOptions")
    private List<Integer> maintainPayOptions;

    /** How many pays of a type may be bound, keyed by the type's value as a string. */
    @SerializedName("limitSizes")
    private Map<String, Integer> limitSizes;

    @SerializedName("allowCards")
    private List<Integer> allowCards;

    @SerializedName("name")
    private String name;

    @SerializedName("tester")
    private boolean tester;

    public String getName() {
        return name;
    }

    public boolean isTester() {
        return tester;
    }

    public String getId() {
        return id;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public LoginType getType() {
        return type == null ? LoginType.NONE : type;
    }

    public String getCountry() {
        return country;
    }

    public String getLanguageTag() {
        return languageTag;
    }

    public boolean isInternational() {
        return international;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isLock() {
        return lock;
    }

    public boolean isBindSecurityCode() {
        return bindSecurityCode;
    }

    public boolean isIgnoreSecurityLock() {
        return ignoreSecurityLock;
    }

    public List<Pay> getPays() {
        return pays != null ? pays : new ArrayList<Pay>();
    }

    public List<Pay> getRechargePays() {
        return rechargePays != null ? rechargePays : new ArrayList<Pay>();
    }

    public List<Integer> getAccessPayOptions() {
        return accessPayOptions != null ? accessPayOptions : new ArrayList<Integer>();
    }

    public List<Integer> getMaintainPayOptions() {
        return maintainPayOptions != null ? maintainPayOptions : new ArrayList<Integer>();
    }

    /** 0 (no limit) for a type without one. */
    public int getLimitSize(String type) {
        // A missing map or a missing key both give 0: with {"1":3}, getLimitSize("1") is 3 and
        // getLimitSize("2") is 0. The keys are strings, so an int type must be turned into text
        // first.
        Integer size = limitSizes != null ? limitSizes.get(type) : null;
        return size != null ? size : 0;
    }

    public List<Integer> getAllowCards() {
        return allowCards != null ? allowCards : new ArrayList<Integer>();
    }
}
