package tw.callevex.billing.core.design.hub.fragments;

import android.view.View;

import tw.callevex.billing.BillingSdk;
import tw.callevex.billing.R;
import tw.callevex.billing.core.beans.security.meta.HubInfo;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.design.SdkPresenter;
import tw.callevex.billing.core.design.basic.view.extend.fragments.SdkConsoleFragment;
import tw.callevex.billing.core.enums.LoginType;
import tw.callevex.billing.core.exceptions.GeneralException;

/**
 * The hub's sheet while no account is signed in: the sign-in types. The model signs in (the
 * platform's screen, then its wait for the sign-in), logs in with the account once the hub is in
 * front, and the hub loads again with it.
 */
public class LoginFragment extends SdkConsoleFragment<SdkPresenter> {

    private HubInfo info;

    public static LoginFragment newInstance(HubInfo info) {
        LoginFragment instance = new LoginFragment();
        instance.info = info;
        return instance;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_login;
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        findViewById(R.id.v_close).setOnClickListener(this::onClick);
        findViewById(R.id.btn_google).setOnClickListener(this::onClick);
        findViewById(R.id.btn_apple).setOnClickListener(this::onClick);
    }

    private void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_google) {
            getPresenter().loginByThirdPart(LoginType.GOOGLE);
        } else if (id == R.id.btn_apple) {
            getPresenter().loginByThirdPart(LoginType.APPLE);
        } else if (id == R.id.v_close) {
            finish();
        }
    }

    @Override
    public void onWaitSignInFinish(Account account) {
        getPresenter().loginWhenInFront(account, isResumed());
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().loginWithSignedIn();
    }

    @Override
    public void onLoginFailed(GeneralException e) {
        BillingSdk.showToast(e.getMessage());
    }

    @Override
    protected void onHubInfoChanged() {
        getPresenter().ensureHubInfoData(info);
    }
}
