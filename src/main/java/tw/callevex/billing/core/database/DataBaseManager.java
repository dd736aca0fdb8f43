/*
 * Implements the app's local billing store on top of the SQLite helper from the parent class,
 * saving and loading accounts, bound and recharge payments, pay options, bonus receivers and
 * settings. Every method catches its own exceptions, logs them and returns false, null or an empty
 * default, so callers never see a database failure directly. Reads go through findAccount or
 * ensureAccountDataComplete, which attach bound payments (newest first, the first one marked
 * default) and recharge payments to the account. findAccessPayGroups then turns the account's
 * payments and pay options into the pay groups shown to the user. Every user value placed in a
 * WHERE clause first passes through escapeSqlLiteral.
 */
package tw.callevex.billing.core.database;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import tw.callevex.billing.core.api.response.DeletePayResponse;
import tw.callevex.billing.core.beans.AccountSetting;
import tw.callevex.billing.core.beans.EditPayMeta;
import tw.callevex.billing.core.beans.PayGroup;
import tw.callevex.billing.core.beans.PayMethodSetting;
import tw.callevex.billing.core.beans.RechargeMethodSetting;
import tw.callevex.billing.core.beans.security.meta.HubInfo;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.database.bean.AllowCard;
import tw.callevex.billing.core.database.bean.BonusReceiver;
import tw.callevex.billing.core.database.bean.PayOption;
import tw.callevex.billing.core.database.bean.PaymentInfo;
import tw.callevex.billing.core.database.bean.PlayPoints;
import tw.callevex.billing.core.database.bean.SecurityLock;
import tw.callevex.billing.core.database.bean.Setting;
import tw.callevex.billing.core.database.enums.Sort;
import tw.callevex.billing.core.database.sql.SQLiteHelper;
import tw.callevex.billing.core.database.sql.SqLiteObject;
import tw.callevex.billing.core.enums.PayGroupType;
import tw.callevex.billing.core.enums.PaymentType;
import tw.callevex.billing.libs.utils.LogUtils;
import tw.callevex.billing.libs.utils.Validate;

public class DataBaseManager extends AbstractDataBaseManager implements IDataBase {
  @Override
  public boolean writeOrUpdatePaysAfterDelete(Account account, DeletePayResponse response) {
    // A null account skips the write and ends up returning false. An exception partway leaves any
    // rows already deleted removed.
    try {
      if (account != null) {
        SQLiteHelper helper = getSQLite();
        String uid = account.getId();
        // With recharge updates enabled, every PaymentInfo row of the user is deleted and both
        // lists are rewritten. Otherwise rows whose s_id matches the LIKE pattern SDK_% are kept,
        // and only the other rows are replaced from response.getPays().
        String whereBody = response.isEnableUpdateRechargePays()
                ? String.format("WHERE uid='%s'", escapeSqlLiteral(uid))
                : String.format("WHERE uid='%1$s' AND s_id NOT LIKE '%2$s%%'",
                        escapeSqlLiteral(uid), "SDK_");

        helper.delete(PaymentInfo.class, whereBody);
        helper.createOrUpdateList(PaymentInfo.create(uid, response.getPays()));
        if (response.isEnableUpdateRechargePays()) {
          helper.createOrUpdateList(PaymentInfo.createRechargePays(uid, response.getRechargePays()));
        }
        return true;
      }
    } catch (Exception e) {
      LogUtils.show("DataBaseManager", e.getMessage());
    }
    return false;
  }

  @Override
  public boolean writeOrUpdateNewAccount(Account account) {
    // Clears the user's security lock, payment, pay option and allow-card rows before saving, so
    // no rows from an earlier save remain beside the new ones.
    try {
      if (account != null) {
        SQLiteHelper helper = getSQLite();
        String whereBody = String.format("WHERE uid='%s'", escapeSqlLiteral(account.getId()));

        helper.delete(SecurityLock.class, whereBody);
        helper.delete(PaymentInfo.class, whereBody);
        helper.delete(PayOption.class, whereBody);
        helper.delete(AllowCard.class, whereBody);

        // Bound and recharge payments are written together in one list call after the account
        // itself is saved.
        List<SqLiteObject> payments = new ArrayList<>();
        payments.addAll(account.getPaymentList());
        payments.addAll(account.getRechargePayments());

        Account copyAccount = helper.copyToSQLiteOrUpdate(account);
        helper.createOrUpdateList(payments);
        // The result reflects only the account copy, but an exception in the list write is caught
        // and yields false.
        return copyAccount != null;
      }
    } catch (Exception e) {
      LogUtils.show("DataBaseManager", e.getMessage());
    }
    return false;
  }

  @Override
  public boolean writeOrUpdateAccount(Account account) {
    return copyToSqliteOrUpdate(account);
  }

  @Override
  public boolean writeOrUpdateAccounts(List<Account> accounts) {
    try {
      if (accounts != null) {
        SQLiteHelper helper = getSQLite();
        helper.createOrUpdateList(accounts);
        return true;
      }
    } catch (Exception e) {
      LogUtils.show("DataBaseManager", e.getMessage());
    }
    return false;
  }

  @Override
  public boolean writeOrUpdateBonusReceiver(Account account) {
    // Unlike the other methods here, this one closes the helper in finally, whatever the outcome.
    SQLiteHelper helper = null;
    try {
      helper = getSQLite();
      // BonusReceiver rows are keyed by the account id in their id column. A null account throws
      // here, is logged, and gives false.
      String whereBody = String.format("WHERE id='%s'", escapeSqlLiteral(account.getId()));
      BonusReceiver receiver = account.getBonusReceiver();
      // An invalid receiver removes any stored row and still counts as success.
      if (!receiver.isValid()) {
        helper.delete(BonusReceiver.class, whereBody);
        return true;
      } else {
        return helper.copyToSQLiteOrUpdate(receiver) != null;
      }
    } catch (Exception e) {
      LogUtils.show("DataBaseManager", e.getMessage());
    } finally {
      if (helper != null) {
        helper.close();
      }
    }
    return false;
  }

  @Override
  public boolean writeOrUpdateDefaultPay(PaymentInfo info) {
    try {
      SQLiteHelper helper = getSQLite();
      // Stamping the current time makes this payment the newest by updateTimeMills, so
      // findBindPayList lists it first on the next read and marks it as the default.
      info.setUpdateTimeMills(System.currentTimeMillis());
      return helper.copyToSQLiteOrUpdate(info) != null;
    } catch (Exception e) {
      LogUtils.show("DataBaseManager", e.getMessage());
    }
    return false;
  }

  @Override
  public boolean writeOrUpdatePayInfo(PaymentInfo info) {
    try {
      SQLiteHelper helper = getSQLite();
      return helper.copyToSQLiteOrUpdate(info) != null;
    } catch (Exception e) {
      LogUtils.show("DataBaseManager", e.getMessage());
    }
    return false;
  }

  @Override
  public boolean writeOrUpdateSetting(Setting setting) {
    return copyToSqliteOrUpdate(setting);
  }

  @Override
  public boolean writeOrUpdateDebuggable(boolean debuggable) {
    try {
      // Reads the stored setting, or a fresh one when none exists, changes only the debuggable
      // flag and writes it back, so the other setting fields are kept.
      SQLiteHelper helper = getSQLite();
      Setting setting = findFirstAndCopy(Setting.class);
      if (setting == null) {
        setting = new Setting();
      }
      setting.setDebuggable(debuggable);
      setting = helper.copyToSQLiteOrUpdate(setting);
      return setting != null;
    } catch (Exception e) {
      LogUtils.show("DataBaseManager", e.getMessage());
    }
    return false;
  }

  @Override
  public boolean deletePayMethod(PaymentInfo info) {
    // Matches on s_id, the payment's primary id, so only that one payment row is removed.
    String where = String.format("WHERE s_id='%s'", escapeSqlLiteral(info.getPrimaryID()));
    try {
      SQLiteHelper helper = getSQLite();
      helper.delete(PaymentInfo.class, where);
      return true;
    } catch (Exception e) {
      LogUtils.show("DataBaseManager", e.getMessage());
    }
    return false;
  }

  @Override
  public boolean deleteAllAccountMeta() {
    try {
      SQLiteHelper helper = getSQLite();
      // Setting and BonusReceiver are not in this list, so app settings and bonus receivers
      // survive the wipe.
      Class<?>[] classes = {
              Account.class,
              PaymentInfo.class,
              PayOption.class,
              AllowCard.class,
              PlayPoints.class,
              SecurityLock.class,
      };
      for (Class<?> clazz : classes) {
        helper.delete(clazz);
      }
      return true;
    } catch (Exception e) {
      LogUtils.show("DataBaseManager", e.getMessage());
    }
    return false;
  }

  @Override
  public HubInfo mergeCompleteDataToInfo(HubInfo info) {
    // If the account is null or the lookup fails, info is returned with its pay groups untouched.
    Account currentAccount = info.getAccount();
    List<PayGroup> accessPayGroups = new ArrayList<>();
    try {
      getSQLite(); // ensure database is available to use
      if (currentAccount != null) {
        accessPayGroups = findAccessPayGroups(currentAccount, false);
        info.setPayGroups(accessPayGroups);
      }
    } catch (Exception e) {
      LogUtils.show("DataBaseManager", e.getMessage());
    }
    return info;
  }

  @Override
  public PaymentInfo mergePayStatusToInfo(PaymentInfo info) {
    try {
      SQLiteHelper helper = getSQLite();
      // The account is loaded fully so that PayOption.findBelongOption can see its options. When
      // no account matches, info is returned unchanged.
      Account account = findAccount(helper, info.getUid());
      if (account != null) {
        info.setPayOption(PayOption.findBelongOption(info, account));
      }
    } catch (Exception e) {
      LogUtils.show("DataBaseManager", e.getMessage());
    }
    return info;
  }

  @Override
  public PayMethodSetting getPayMethodSetting(String uid) {
    Account account = null;
    List<PaymentInfo> paymentInfoList = new ArrayList<>();
    PaymentInfo pointPay = null;
    List<PayGroup> accessPayGroups = new ArrayList<>();
    try {
      SQLiteHelper helper = getSQLite();
      account = findAccount(helper, uid);
      if (account != null) {
        paymentInfoList = account.getPaymentList();
        // Pay groups are built before the list is reordered below, so they see the payments in
        // stored order.
        accessPayGroups = findAccessPayGroups(account, false);
        // Moves only the first play-point payment to the front, for example [A, P, B] becomes [P,
        // A, B]. The break keeps the iterator from being used after the list changes.
        for (Iterator<PaymentInfo> iterator = paymentInfoList.iterator();
             iterator.hasNext(); ) {
          PaymentInfo info = iterator.next();
          if (info.isPlayPoint()) {
            iterator.remove(); //remove the point pay from pay list
            pointPay = info;
            break;
          }
        }
        if (pointPay != null) {
          paymentInfoList.add(0, pointPay);
        }
      }
    } catch (Exception e) {
      LogUtils.show("DataBaseManager", e.getMessage());
    }
    return PayMethodSetting.create(account, accessPayGroups);
  }

  @Override
  public RechargeMethodSetting getRechargeMethodSetting(String uid) {
    Account account = null;
    List<PayGroup> accessPayGroups = new ArrayList<>();
    try {
      SQLiteHelper helper = getSQLite();
      account = findAccount(helper, uid);
      if (account != null) {
        // Recharge groups are built only for the international SDK, and only the credit card
        // group, built with isRecharge true. Otherwise the setting gets an empty group list.
        if (Validate.isInternationalSDK()) {
          PayGroup payGroup = findAccessPayGroup(account, PayGroupType.CREDIT_CARD, true);
          if (payGroup != null) {
            accessPayGroups.add(payGroup);
          }
        }
      }
    } catch (Exception e) {
      LogUtils.show("DataBaseManager", e.getMessage());
    }

    return RechargeMethodSetting.create(account, accessPayGroups);
  }

  @Override
  public EditPayMeta getEditPayMeta(String uid) {
    Account account = null;
    List<PaymentInfo> paymentInfoList = new ArrayList<>();
    try {
      SQLiteHelper helper = getSQLite();
      account = findAccount(helper, uid);
      if (account != null) {
        paymentInfoList = account.getPaymentList();
        // Play-point and test-card payments are left out of the edit screen's list. An exception
        // here still returns the account with the part of the list already filtered.
        for (Iterator<PaymentInfo> iterator = paymentInfoList.iterator();
             iterator.hasNext(); ) {
          PaymentInfo info = iterator.next();
          if (info.isPlayPoint() || info.isTestCard()) {
            iterator.remove();
          }
        }
      }
    } catch (Exception e) {
      LogUtils.show("DataBaseManager", e.getMessage());
    }
    return EditPayMeta.create(account, paymentInfoList);
  }

  @Override
  public AccountSetting getAccountSetting() {
    Account currentAccount = null;
    List<Account> otherAccounts = new ArrayList<>();
    try {
      SQLiteHelper helper = getSQLite();
      String accountSortField = "lastLoginTimeMills";
      // The account with the latest lastLoginTimeMills is treated as current. Only it is completed
      // with payments and bonus receiver data.
      List<Account> accounts = helper.findAllAndCopyWithSort(Account.class, null,
              accountSortField, Sort.DESC);
      if (accounts.size() > 0) {
        currentAccount = ensureAccountDataComplete(helper, accounts.remove(0));
        otherAccounts.addAll(accounts); // other accounts are kept without their full account data
      }
    } catch (Exception e) {
      LogUtils.show("DataBaseManager", e.getMessage());
    }
    return AccountSetting.create(currentAccount, otherAccounts);
  }

  @Override
  public Setting getSetting() {
    // Never returns null. A missing row gives a default Setting that is not saved.
    Setting setting = findFirstAndCopy(Setting.class);
    if (setting == null) {
      setting = new Setting();
    }
    return setting;
  }

  @Override
  public Account getAccount(String uid) {
    Account foundAccount = null;
    try {
      SQLiteHelper helper = getSQLite();
      foundAccount = findAccount(helper, uid);
    } catch (Exception e) {
      LogUtils.show("DataBaseManager", e.getMessage());
    }
    return foundAccount;
  }

  @Override
  public Account getCurrentAccount() {
    Account currentAccount = null;
    try {
      SQLiteHelper helper = getSQLite();
      String accountSortField = "lastLoginTimeMills";
      // Picks the account with the latest login. Null when no account is stored or the read fails.
      Account target = helper.findFirstAndCopyWithSort(Account.class, accountSortField, Sort.DESC);
      if (target != null) {
        currentAccount = ensureAccountDataComplete(helper, target);
      }
    } catch (Exception e) {
      LogUtils.show("DataBaseManager", e.getMessage());
    }
    return currentAccount;
  }

  @Override
  public PayOption getPayOption(String primaryID) {
    PayOption foundOption = null;
    try {
      SQLiteHelper helper = getSQLite();
      // Returns the first option whose s_id matches, with no ordering, or null.
      foundOption = helper.findFirstAndCopyWithSort(PayOption.class, String.format("WHERE s_id='%s'", escapeSqlLiteral(primaryID)), null, null);
    } catch (Exception e) {
      LogUtils.show("DataBaseManager", e.getMessage());
    }
    return foundOption;
  }

  @Override
  public PaymentInfo getPaymentInfo(String primaryID) {
    PaymentInfo foundPaymentInfo = null;
    try {
      SQLiteHelper helper = getSQLite();
      foundPaymentInfo = helper.findFirstAndCopyWithSort(PaymentInfo.class, String.format("WHERE s_id='%s'", escapeSqlLiteral(primaryID)), null, null);
    } catch (Exception e) {
      LogUtils.show("DataBaseManager", e.getMessage());
    }
    return foundPaymentInfo;
  }

  @Override
  public List<PayOption> getPayOptions(String uid, PayGroupType groupType) {
    List<PayOption> options = new ArrayList<>();
    try {
      SQLiteHelper helper = getSQLite();
      Account account = findAccount(helper, uid);
      if (account != null) {
        List<PaymentInfo> paymentInfoList = account.getPaymentList();
        // Maps the types of the user's bound payments to the group's pay types. If the result is
        // empty, findPayOptions drops the type filter and every option of the user that is not in
        // maintenance is returned.
        Integer[] payTypes = findAllPaymentTypes(paymentInfoList);
        Integer[] targetPayTypes = PaymentType.getPayTypes(groupType, payTypes);
        options = findAccessPayOptions(helper, account, targetPayTypes);
      }
    } catch (Exception e) {
      LogUtils.show("DataBaseManager", e.getMessage());
    }
    return options;
  }

  @Override
  public List<PaymentInfo> getPaymentInfoList(String uid, PayGroupType groupType) {
    List<PaymentInfo> paymentList = new ArrayList<>();
    try {
      SQLiteHelper helper = getSQLite();
      Account account = findAccount(helper, uid);
      if (account != null) {
        List<PaymentInfo> paymentInfoList = account.getPaymentList();
        // A failure partway, such as a payment with a null group type, returns the matches
        // collected so far.
        for (PaymentInfo info : paymentInfoList) {
          if (info.getGroupType().equals(groupType)) {
            paymentList.add(info);
          }
        }
      }
    } catch (Exception e) {
      LogUtils.show("DataBaseManager", e.getMessage());
    }
    return paymentList;
  }

  /**
   * For each group type other than NONE, collects the account's access pay options that belong to
   * it. The result keeps the enum order, and empty groups are left out.
   */
  private List<PayGroup> findAccessPayGroups(Account account, boolean isRecharge) throws Exception {
    List<PayGroup> accessPayGroups = new ArrayList<>();
    List<PaymentInfo> paymentList = account.getPaymentList();
    Integer[] payTypes = findAllPaymentTypes(paymentList);
    List<PayOption> payOptionList = account.getAccessPayOptions();
    for (PayGroupType groupType : PayGroupType.values()) {
      if (groupType != PayGroupType.NONE) {
        // Only non-credit-card groups get allowed pay types, derived from the types of the user's
        // bound payments. Credit card options are decided by the nested switch below.
        Integer[] currentGroupPayTypes = new Integer[0];
        switch (groupType) {
          case CREDIT_CARD:
            //details inside its case statement
            break;
          case STORE:
          case UNION_PAY:
          case THIRD_PARTY_PAY:
          case THIRD_PARTY_CREDIT_CARD:
          case THIRD_PARTY_STORE_OTC:
          case THIRD_PARTY_E_WALLET:
          case THIRD_PARTY_ONLINE_BANKING:
          case THIRD_PARTY_DCB:
            currentGroupPayTypes = PaymentType.getPayTypes(groupType, payTypes);
            break;
        }

        PayGroup payGroup = PayGroup.create(account, groupType);
        boolean enableAddToGroup = false;
        for (PayOption payOption : payOptionList) {
          // Every option is tagged with the recharge flag and the account on each pass, whichever
          // group it belongs to.
          payOption.setRecharge(isRecharge);
          payOption.setAccount(account);
          if (groupType == payOption.getGroupType()) {
            switch (payOption.getGroupType()) {
              case CREDIT_CARD:
                // Once the user already has as many cards of this option's type as its limit
                // allows, the option is skipped. The preferred card type is FISERV for
                // international accounts and GASH otherwise.
                boolean isOverLimit = isOverLimit(payOption, paymentList);
                PaymentType creditCardType = account.isInternational()
                        ? PaymentType.FISERV_CREDIT_CARD : PaymentType.GASH_CREDIT_CARD;
                if (!isOverLimit) {
                  switch (payOption.getType()) {
                    // The EC card acts as a fallback. It is offered only when the preferred card
                    // option is missing or in maintenance and the EC option itself is not. For
                    // example, a domestic account whose GASH option is in maintenance gets EC
                    // instead.
                    case EC_CREDIT_CARD:
                      PayOption creditCardOption =
                              PayOption.findPayOptionByType(creditCardType, payOptionList);
                      boolean isUnavailableCreditCard =
                              creditCardOption == null || creditCardOption.isInMaintenance();
                      if (isUnavailableCreditCard && !payOption.isInMaintenance()) {
                        payGroup.add(payOption);
                      }
                      break;
                    case GASH_CREDIT_CARD:
                    case FISERV_CREDIT_CARD:
                      // A GASH or FISERV option is offered only when it is the preferred type for
                      // this account and is not in maintenance.
                      if (!payOption.isInMaintenance() && creditCardType.equals(payOption.getType())) {
                        payGroup.add(payOption);
                      }
                      break;
                  }
                }
                // Set after every matching credit card option, so it reflects the group's size
                // after the last one.
                enableAddToGroup = payGroup.getOptions().size() > 0;
                break;
              case STORE:
              case UNION_PAY:
              case THIRD_PARTY_PAY:
              case THIRD_PARTY_CREDIT_CARD:
              case THIRD_PARTY_STORE_OTC:
              case THIRD_PARTY_E_WALLET:
              case THIRD_PARTY_ONLINE_BANKING:
              case THIRD_PARTY_DCB:
                // When the user has no bound payments mapping to this group, its options are never
                // added and the group is dropped.
                if (currentGroupPayTypes.length > 0) {
                  for (Integer value : currentGroupPayTypes) {
                    if (value == payOption.getTypeValue() && !payOption.isInMaintenance()) {
                      payGroup.add(payOption); // check type and is not in maintenance
                    }
                  }
                  enableAddToGroup = payGroup.getOptions().size() > 0;
                }
                break;

            }
          }
        }
        //only a group that contains pay options is added
        if (enableAddToGroup) {
          accessPayGroups.add(payGroup);
        }
      }
    }
    return accessPayGroups;
  }

  private PayGroup findAccessPayGroup(Account account, PayGroupType targetGroupType, boolean isRecharge) throws Exception {
    // Builds every group and returns the first one that PayGroup.equals accepts for the target
    // type, or null.
    List<PayGroup> accessPayGroups = findAccessPayGroups(account, isRecharge);
    for (PayGroup payGroup : accessPayGroups) {
      if (payGroup.equals(targetGroupType)) {
        return payGroup;
      }
    }
    return null;
  }

  private List<PayOption> findPayOptions(SQLiteHelper helper, Account account, Integer[] payTypeArray) throws Exception {
    String whereBody = "WHERE uid='" + escapeSqlLiteral(account.getId()) + "'";
    // Turns the type array into an SQL list, for example {3, 7} gives "(3, 7)" and the clause
    // "WHERE uid='u1' AND type in(3, 7)". A null or empty array leaves only the uid filter.
    String query = payTypeArray != null && payTypeArray.length > 0
            ? Arrays.toString(payTypeArray).replace("[", "(").replace("]", ")")
            : "";
    if (!TextUtils.isEmpty(query)) {
      whereBody += " AND type in" + query;
    }
    return helper.findAllAndCopyWithSort(PayOption.class, whereBody, null, null);
  }

  private List<PayOption> findAccessPayOptions(SQLiteHelper helper, Account account, Integer[] payTypeArray) throws Exception {
    List<PayOption> options = findPayOptions(helper, account, payTypeArray);
    for (Iterator<PayOption> iterator = options.iterator();
         iterator.hasNext(); ) {
      PayOption info = iterator.next();
      // Options in maintenance are removed in place, using the iterator to avoid a concurrent
      // modification error.
      if (info.isInMaintenance()) {
        iterator.remove();
      }
    }
    return options;
  }

  private Account findAccount(SQLiteHelper helper, String uid) throws Exception {
    String whereBody = String.format("WHERE id='%s'", escapeSqlLiteral(uid));
    String orderBy = "lastLoginTimeMills";
    // Sorting by latest login picks the most recent row if several share an id. The found account
    // is completed with its payments before return.
    Account account = helper.findFirstAndCopyWithSort(Account.class, whereBody, orderBy, Sort.DESC);
    if (account != null) {
      account = ensureAccountDataComplete(helper, account);
    }
    return account;
  }

  private List<PaymentInfo> findRechargePayList(SQLiteHelper helper, Account account) throws Exception {
    // Recharge payments are found by their s_id containing the id from
    // PaymentInfo.createRechargePayID, matched anywhere in the string, newest first.
    String whereBody = String.format("WHERE s_id LIKE '%%%s%%'",
            escapeSqlLiteral(PaymentInfo.createRechargePayID(account.getId())));
    List<PaymentInfo> rechargePayList = helper.findAllAndCopyWithSort(PaymentInfo.class,
            whereBody, "updateTimeMills", Sort.DESC);
    for (Iterator<PaymentInfo> iterator = rechargePayList.iterator();
         iterator.hasNext(); ) {
      PaymentInfo info = iterator.next();
      info.setPayOption(PayOption.findBelongOption(info, account));
      info.setRecharge(true);
      info.setAccount(account);
      // Payments that report recharge as disabled are dropped after they are linked to their
      // option and account.
      if (!info.isEnableRecharge()) {
        iterator.remove();
      }
    }
    return rechargePayList;
  }

  private List<PaymentInfo> findBindPayList(SQLiteHelper helper, Account account) throws Exception {
    // Bound payments exclude s_ids matching SDK_%, the same pattern used when replacing pays. They
    // are ordered newest first, so index 0 is the most recently updated.
    String whereBody =
            String.format("WHERE uid='%1$s' AND s_id NOT LIKE '%2$s%%'", escapeSqlLiteral(account.getId()), "SDK_");
    List<PaymentInfo> paymentInfoList = helper.findAllAndCopyWithSort(PaymentInfo.class,
            whereBody, "updateTimeMills", Sort.DESC);
    for (Iterator<PaymentInfo> iterator = paymentInfoList.iterator();
         iterator.hasNext(); ) {
      PaymentInfo info = iterator.next();
      info.setPayOption(PayOption.findBelongOption(info, account));
      // The first payment in the sorted list becomes both the flagged default and the account's
      // default pay.
      boolean isDefault = paymentInfoList.indexOf(info) == 0;
      info.setAccount(account);
      if (isDefault) {
        info.setDefaultPay(true);
        account.setDefaultPay(info);
      }
      // A play-point payment stays in the list and is also recorded on the account as its point
      // pay.
      if (info.isPlayPoint()) {
        account.setPointPay(info);
      }
    }
    return paymentInfoList;
  }

  private Account ensureAccountDataComplete(SQLiteHelper helper, Account account) throws Exception {
    // The bonus receiver, bound payments and recharge payments are loaded before any of them is
    // attached to the account. The account object passed in is modified and returned.
    BonusReceiver bonusReceiver = helper.findFirstAndCopyWithSort(BonusReceiver.class,
            String.format("WHERE id='%s'", escapeSqlLiteral(account.getId())), null, null);
    List<PaymentInfo> paymentInfoList = findBindPayList(helper, account);
    List<PaymentInfo> rechargePayList = findRechargePayList(helper, account);
    account.setPayments(paymentInfoList);
    account.setRechargePayments(rechargePayList);
    account.setBonusReceiver(bonusReceiver);
    return account;
  }

  private static String escapeSqlLiteral(Object value) {
    // Doubles single quotes so a value cannot end the quoted SQL literal, for example O'Neil
    // becomes O''Neil. A null value becomes the text null.
    return String.valueOf(value).replace("'", "''");
  }

  private Integer[] findAllPaymentTypes(List<PaymentInfo> payInfoList) {
    // A null list gives an empty array. Values keep the list's order and may repeat.
    int length = payInfoList != null ? payInfoList.size() : 0;
    Integer[] payTypes = new Integer[length];
    for (int i = 0; i < length; i++) {
      payTypes[i] = payInfoList.get(i).getType().getValue();
    }
    return payTypes;
  }

  /**
   * Counts the user's payments of exactly this option's type. A limit of zero or less means no
   * limit, and with a limit of 2 and two such payments the option is over its limit.
   */
  private boolean isOverLimit(PayOption payOption, List<PaymentInfo> payInfoList) {
    boolean isOverLimit = false;
    int limit = payOption.getLimitSize();
    int addedCount = 0;
    for (PaymentInfo info : payInfoList) {
      if (payOption.getType() == info.getType()) {
        addedCount++;
      }
    }
    if (addedCount >= limit && limit > 0) {
      isOverLimit = true;
    }
    return isOverLimit;
  }
}
