package tw.callevex.billing.core.api.request;

import com.google.gson.annotations.SerializedName;

import tw.callevex.billing.core.database.bean.Account;

public class SettingSecurityBody extends LoginVerifyBody {

    @SerializedName("securityCode")
    private String code;

    public SettingSecurityBody(Account account) {
        super(account);
    }

    public static SettingSecurityBody create(Account account, String code) {
        SettingSecurityBody body = new SettingSecurityBody(account);
        body.code = code;
        return body;
    }
}
