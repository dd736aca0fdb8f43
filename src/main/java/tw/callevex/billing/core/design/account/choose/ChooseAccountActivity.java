/*
 * Lists the stored accounts for picking. onViewCreated wires the back and sign-in buttons, sets
 * the adapter and asks the presenter for the account setting, whose answer fills the list. Each
 * sign-in button starts a third-party sign-in, and the signed-in account is held in the presenter
 * until this screen is resumed. A login success or a bound security code finishes the screen; a
 * bound phone reloads the list.
 */
package tw.callevex.billing.core.design.account.choose;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tw.callevex.billing.BillingSdk;
import tw.callevex.billing.R;
import tw.callevex.billing.core.beans.AccountSetting;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.design.SdkPresenter;
import tw.callevex.billing.core.design.account.bind.AccountBindingInfoActivity;
import tw.callevex.billing.core.design.basic.view.extend.SimpleListAdapter;
import tw.callevex.billing.core.design.basic.view.extend.activities.SdkConsoleActivity;
import tw.callevex.billing.core.enums.LoginType;
import tw.callevex.billing.core.exceptions.GeneralException;
import tw.callevex.billing.libs.utils.ImageUtils;
import tw.callevex.billing.libs.utils.StartActivityCompact;

/**
 * The stored accounts, the current one first (opened from the payment sheet's avatar, which
 * refreshes on its result, request code 10000): the current one opens its binding info, another
 * one is switched to, and a sign-in adds one. The screen ends once an account has logged in.
 */
public class ChooseAccountActivity extends SdkConsoleActivity<SdkPresenter> implements IChooseAccountView {

    private AccountAdapter adapter;

    public static void startActivity(Fragment fragment) {
        // A fragment no longer attached to an activity has no context for the intent, so nothing
        // starts.
        if (fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), ChooseAccountActivity.class);
            StartActivityCompact.startActivityForResult(fragment, intent, 10000);
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_choose_account;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        findViewById(R.id.v_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btn_google).setOnClickListener(v -> getPresenter().loginByThirdPart(LoginType.GOOGLE));
        findViewById(R.id.btn_apple).setOnClickListener(v -> getPresenter().loginByThirdPart(LoginType.APPLE));
        ((RecyclerView) findViewById(R.id.rv_accounts)).setAdapter(adapter = new AccountAdapter());
        getPresenter().getAccountSetting();
    }

    @Override
    public void onGetAccountSettingSuccess(AccountSetting setting) {
        List<Account> accounts = new ArrayList<>();
        // Without a current account, the first other account takes row 0 and is shown and tapped
        // as the current one. Example: current A with others B and C gives the list A, B, C, with
        // A marked current.
        if (setting.getCurrentAccount() != null) {
            accounts.add(setting.getCurrentAccount());
        }
        accounts.addAll(setting.getOtherAccounts());
        adapter.setData(accounts);
    }

    @Override
    public void onWaitSignInFinish(Account account) {
        // While the sign-in screen still covers this one, the state is below RESUMED, so the
        // account waits in the presenter until onResume.
        getPresenter().loginWhenInFront(account, getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs in the account kept by loginWhenInFront, if there is one.
        getPresenter().loginWithSignedIn();
    }

    @Override
    public void onLoginSuccess(Account account) {
        super.onLoginSuccess(account);
        // The console's own handling in super runs first, then the screen closes.
        finish();
    }

    /**
     * An added account without a security code logs in by binding one (or binding it later, which
     * is a login success).
     */
    @Override
    public void onBindSecurityCodeSuccess(Account account) {
        // Unlike onLoginSuccess, no super call comes before the finish.
        finish();
    }

    @Override
    public void onLoginFailed(GeneralException e) {
        // The screen stays open, so another account or sign-in can be tried.
        BillingSdk.showToast(e.getMessage());
    }

    @Override
    public void onBindPhoneSuccess(Account account) {
        // Reloads the setting so the rows reflect the account after its phone is bound.
        getPresenter().getAccountSetting();
    }

    private class AccountAdapter extends SimpleListAdapter<Account> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_account, parent, false);
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final Account account = findDataByPosition(position);
            TextView tv_user_name = holder.itemView.findViewById(R.id.tv_user_name);
            ImageUtils.bindAccount(account, holder.itemView.findViewById(R.id.iv_user), tv_user_name);
            // Only row 0 shows the current tag, matching the order built in
            // onGetAccountSettingSuccess.
            holder.itemView.findViewById(R.id.tv_current).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            // The row and its name take the tap: the current account's binding info, or a switch.
            View.OnClickListener onClick = v -> {
                if (position == 0) {
                    AccountBindingInfoActivity.startActivity(ChooseAccountActivity.this, account);
                } else {
                    // A switch that logs in ends at onLoginSuccess, which closes this screen.
                    getPresenter().loginWithAccount(account);
                }
            };
            holder.itemView.setOnClickListener(onClick);
            tv_user_name.setOnClickListener(onClick);
        }
    }
}
