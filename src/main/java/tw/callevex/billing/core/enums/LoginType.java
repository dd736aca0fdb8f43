package tw.callevex.billing.core.enums;

/**
 * How an account signed in; NONE is the empty account of a player who has not signed in.
 */
public enum LoginType {
    NONE,
    GOOGLE,
    APPLE
}
