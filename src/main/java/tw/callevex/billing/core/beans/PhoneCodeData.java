package tw.callevex.billing.core.beans;

import java.io.Serializable;

/**
 * A country's calling code, as the SDK's list (assets/code.json) gives it, e.g. Taiwan, "+886".
 */
public class PhoneCodeData implements Serializable {

    private String name;

    private String callingCode;

    public String getName() {
        return name;
    }

    public String getCallingCode() {
        return callingCode;
    }
}
