/*
 * Builds the URL and display title for each website link. getLinkUrl joins the domain from
 * getDomain with a path chosen by one helper per pair of constants. from maps a displayed title
 * back to its constant.
 */
package tw.callevex.billing.core.enums;

import tw.callevex.billing.BillingSdk;
import tw.callevex.billing.R;
import tw.callevex.billing.libs.utils.StringUtils;

public enum WebsiteLinkType {

    PRIVACY_POLICY, TERMS_OF_USE,
    M_PRIVACY_POLICY, M_TERMS_OF_USE,
    P_OFFICIAL, P_BONUS_RULES;

    /**
     * Each pair of constants shares one helper, and the boolean argument picks which of the pair's
     * two paths is appended.
     */
    public String getLinkUrl() {
        switch (this) {
            case PRIVACY_POLICY:
            case TERMS_OF_USE: {
                return getPrivacyOrTeamOfUseUrl(this == PRIVACY_POLICY);
            }
            case M_PRIVACY_POLICY:
            case M_TERMS_OF_USE: {
                return getMPrivacyOrTeamOfUseUrl(this == M_PRIVACY_POLICY);
            }
            case P_OFFICIAL:
            case P_BONUS_RULES: {
                return getPBonusOrOfficialUrl(this == P_BONUS_RULES);
            }
        }
        return "";
    }

    public String getHighLightTitle() {
        switch (this) {
            case PRIVACY_POLICY: {
                return StringUtils.getString(R.string.ID_PrivacyPolicy);
            }
            case TERMS_OF_USE: {
                return StringUtils.getString(R.string.ID_TermsOfService);
            }
            case M_PRIVACY_POLICY: {
                return StringUtils.getString(R.string.ID_PrivacyPolicy2);
            }
            case M_TERMS_OF_USE: {
                return StringUtils.getString(R.string.ID_TermsOfService2);
            }
            case P_OFFICIAL: {
                return StringUtils.getString(R.string.ID_FunOnePoints);
            }
            case P_BONUS_RULES: {
                return StringUtils.getString(R.string.ID_BonusRules);
            }
        }
        return "";
    }

    //隐私政策和服务条款
    private String getPrivacyOrTeamOfUseUrl(boolean isPrivacy) {
        // Every domain from getDomain ends in a slash, so these paths carry no leading slash.
        return getDomain() + (isPrivacy ? "terms/privacy-policy" : "terms/terms-of-use");
    }

    private String getMPrivacyOrTeamOfUseUrl(boolean isPrivacy) {
        return getDomain() + (isPrivacy ? "Privacy" : "ServiceTerms");
    }

    private String getPBonusOrOfficialUrl(boolean isBonus) {
        return getDomain() + (isBonus ? "Regulations" : "Index");
    }

    private String getDomain() {
        boolean debuggable = BillingSdk.isDebuggable();
        switch (this) {
            case TERMS_OF_USE:
            case PRIVACY_POLICY: {
                return "https://play.vendor.example/";
            }
            case M_TERMS_OF_USE:
            case M_PRIVACY_POLICY: {
                return "https://membercenter.vendor.example/";
            }
            case P_OFFICIAL:
            case P_BONUS_RULES: {
                // Only the P_ constants vary by build: when BillingSdk.isDebuggable is true, a
                // prefix goes in front of the host name; the other domains are fixed.
                String domain = "https://%spoints.vendor.example/";
                return String.format(domain, debuggable ? "stage-" : "");
            }
        }
        return "";
    }


    /**
     * Compares against localized titles from getHighLightTitle, so only text in the current
     * resource language matches. Unmatched or null content gives null, and if two titles are
     * equal, the constant declared first wins.
     */
    public static WebsiteLinkType from(String content) {
        WebsiteLinkType[] values = WebsiteLinkType.values();
        for (WebsiteLinkType value : values) {
            if (value.getHighLightTitle().equals(content)) {
                return value;
            }
        }
        return null;
    }
}
