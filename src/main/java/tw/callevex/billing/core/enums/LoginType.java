package tw.callevex.billing.core.enums;

import tw.callevex.billing.R;

/**
 * How an account signed in; NONE is the empty account of a player who has not signed in.
 */
public enum LoginType {
    NONE,
    GOOGLE,
    APPLE;

    /**
     * The mark of the sign-in beside an account's name; 0 for none.
     */
    public int getAccountIconRes() {
        switch (this) {
            case GOOGLE:
                return R.drawable.icon_social_google_default;
            case APPLE:
                return R.drawable.icon_social_apple_default;
            default:
                return 0;
        }
    }
}
