/*
 * Base of the SDK's outcomes: a null throwable marks success, and any other failure is kept as a
 * GeneralException made by GeneralException.create, so getCause needs no cast and isSuccess only
 * checks for null.
 */
package tw.callevex.billing.core.beans;

import java.io.Serializable;

import tw.callevex.billing.annotation.Exclude;
import tw.callevex.billing.core.exceptions.GeneralException;

/**
 * An operation's outcome: success, or its error as a GeneralException.
 */
public abstract class SdkResult implements Serializable {

    @Exclude
    private final GeneralException cause;

    public SdkResult(Throwable throwable) {
        cause = throwable == null ? null : GeneralException.create(throwable);
    }

    public boolean isSuccess() {
        return cause == null;
    }

    public GeneralException getCause() {
        return cause;
    }
}
