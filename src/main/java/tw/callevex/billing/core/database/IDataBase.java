/*
 * Operations on the SDK's stored data, all served by the manager that DataBase.edit() returns.
 * Each write or delete reports success as a boolean, and reads look rows up by account uid or by a
 * row's primary id.
 */
package tw.callevex.billing.core.database;

import java.util.List;

import tw.callevex.billing.core.api.response.DeletePayResponse;
import tw.callevex.billing.core.beans.AccountSetting;
import tw.callevex.billing.core.beans.EditPayMeta;
import tw.callevex.billing.core.beans.PayMethodSetting;
import tw.callevex.billing.core.beans.RechargeMethodSetting;
import tw.callevex.billing.core.beans.security.meta.HubInfo;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.database.bean.PayOption;
import tw.callevex.billing.core.database.bean.PaymentInfo;
import tw.callevex.billing.core.database.bean.Setting;
import tw.callevex.billing.core.enums.PayGroupType;

/**
 * The SDK's stored accounts, payments, payment options and settings (DataBase.edit()).
 */
public interface IDataBase {
    /**
     * Takes the server's reply to deleting a pay together with the account that pay belongs to.
     */
    boolean writeOrUpdatePaysAfterDelete(Account account, DeletePayResponse response);
    boolean writeOrUpdateNewAccount(Account account);
    boolean writeOrUpdateAccount(Account account);
    boolean writeOrUpdateAccounts(List<Account> accounts);
    boolean writeOrUpdateBonusReceiver(Account account);
    boolean writeOrUpdateDefaultPay(PaymentInfo info);
    boolean writeOrUpdatePayInfo(PaymentInfo info);
    boolean writeOrUpdateSetting(Setting setting);
    boolean writeOrUpdateDebuggable(boolean debuggable);
    boolean deletePayMethod(PaymentInfo info);
    boolean deleteAllAccountMeta();
    HubInfo mergeCompleteDataToInfo(HubInfo info);
    PaymentInfo mergePayStatusToInfo(PaymentInfo info);
    PayMethodSetting getPayMethodSetting(String uid);
    RechargeMethodSetting getRechargeMethodSetting(String uid);
    EditPayMeta getEditPayMeta(String uid);
    AccountSetting getAccountSetting();
    Setting getSetting();
    Account getAccount(String uid);
    Account getCurrentAccount();
    /**
     * primaryID is a row key such as PaymentInfo's s_id, e.g. "u1_42" for uid u1 and pay id 42.
     */
    PayOption getPayOption(String primaryID);
    PaymentInfo getPaymentInfo(String primaryID);
    /**
     * Filters by pay group as well as by the account's uid.
     */
    List<PayOption> getPayOptions(String uid, PayGroupType groupType);
    List<PaymentInfo> getPaymentInfoList(String uid, PayGroupType groupType);
}
