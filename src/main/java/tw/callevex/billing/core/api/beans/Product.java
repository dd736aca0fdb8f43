/*
 * Holds one product as mapped from JSON by Gson, plus a language tag, app name and app icon that
 * callers set afterwards. Most getters turn a missing string, list or price into an empty or zero
 * default, so display code can read them without null checks. Price details live in the nested
 * Price class, and the product's price getters forward to it when it exists.
 */
package tw.callevex.billing.core.api.beans;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import tw.callevex.billing.R;
import tw.callevex.billing.annotation.Exclude;
import tw.callevex.billing.core.beans.Photo;
import tw.callevex.billing.core.enums.PurchaseType;

public class Product implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("productType")
    private PurchaseType type;

    @SerializedName("oneTimePurchaseOfferDetails")
    private Price price;

    @SerializedName("description")
    private String description;

    @SerializedName("title")
    private String title;

    @SerializedName("name")
    private String name;

    @SerializedName("Enable")
    private boolean enable;

    @SerializedName("localizedIn")
    private List<String> accessRegion;

    /**
     * Has no SerializedName; it is set only by setLanguageTag and read back by getLanguageTag.
     */
    @Exclude
    private String locale;

    @Exclude
    private String appName;

    @Exclude
    private String appIcon;


    public String getId() {
        return id;
    }

    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public Price getPrice() {
        return price;
    }

    /**
     * Yields 0.0 when there is no price object; otherwise it is the micros amount converted by
     * Price.getPrice.
     */
    public double getDoublePrice() {
        return (null == price) ? 0.0 : price.getPrice();
    }

    public String getCurrencyCode() {
        return (null == price) ? "" : price.getCurrencyCode();
    }

    public String getDescription() {
        return TextUtils.isEmpty(description) ? "" : description;
    }

    public String getTitle() {
        return TextUtils.isEmpty(title) ? "" : title;
    }

    public String getDisplayPrice() {
        // Falls back to the literal text "0.0" to match getDoublePrice's zero, though a present
        // Price can still return null if formattedPrice was absent.
        return (null == price) ? "0.0" : price.getDisplayPrice();
    }

    public String getLanguageTag() {
        return locale;
    }

    public void setLanguageTag(String languageTag) {
        locale = languageTag;
    }

    public void setAppName(String name) {
        appName = name;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppIcon(String icon) {
        appIcon = icon;
    }

    /**
     * A non-empty appIcon string becomes the photo source; a null or empty one falls back to the
     * bundled default drawable.
     */
    public Photo getPhoto() {
        if (!TextUtils.isEmpty(appIcon)) {
            return Photo.create(appIcon);
        }
        return Photo.create(R.drawable.icon_social_apple_default);
    }

    public List<String> getAccessRegion(){
        // The fallback list is new on each call and is not stored, so items added to it are lost.
        return (accessRegion != null)? accessRegion : new ArrayList<>();
    }

    public String getFirstAccessCountryCode(){
        return (accessRegion != null && accessRegion.size() > 0)? accessRegion.get(0) : "";
    }

    /**
     * An exact, case-sensitive match against the region list; a null or empty code, or a missing
     * list, gives false.
     */
    public boolean isSupportRegion(String countryCode){
        if(!TextUtils.isEmpty(countryCode)){
            if(accessRegion != null){
                return accessRegion.contains(countryCode);
            }
        }
        return false;
    }

    public static class Price implements Serializable {

        @SerializedName("formattedPrice")
        private String formattedPrice;

        @SerializedName("priceAmountMicros")
        private BigDecimal microsPrice;

        @SerializedName("priceCurrencyCode")
        private String currencyCode;


        public String getCurrencyCode() {
            return TextUtils.isEmpty(currencyCode) ? "" : currencyCode;
        }

        public String getDisplayPrice() {
            return formattedPrice;
        }

        public double getPrice() {
            // Converts micro units to a whole amount: 1990000 micros gives 1990000 / 1000000 =
            // 1.99, after longValue drops any fractional micros.
            return microsPrice.longValue() / (1000d * 1000d);
        }
    }

}
