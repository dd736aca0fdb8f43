/*
 * Builds a dialog saying the account is locked, with a cancel button and an unlock button. Unlock
 * asks the presenter to run the forgot-security-code e-mail verification for the account given at
 * construction.
 */
package tw.callevex.billing.core.design.alert.lock;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import tw.callevex.billing.R;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.design.SdkPresenter;
import tw.callevex.billing.core.enums.VerificationType;
import tw.callevex.billing.libs.dialog.DialogAdapter;

/**
 * Warns that the account is locked; unlocking starts the e-mail verification of a forgotten
 * security code, as the locked payment sheet does.
 */
public class WarringLockDialogAdapter extends DialogAdapter {

    private final SdkPresenter presenter;

    private final Account account;

    public WarringLockDialogAdapter(SdkPresenter presenter, Account account) {
        this.presenter = presenter;
        this.account = account;
    }

    @Override
    protected View onCreateView(Context context) {
        LinearLayout column = column(context);
        text(column, context.getString(R.string.ID_AccountLocked));
        button(column, R.string.ID_AccountUnlock, new Runnable() {
            @Override
            public void run() {
                // The verification type chooses the flow the presenter starts. The account is the
                // object passed in, not one looked up again at tap time.
                presenter.executeVerificationBeforeAction(account, VerificationType.EMAIL_FORGOT_SECURITY_CODE);
            }
        });
        button(column, R.string.ID_Cancel, null);
        return column;
    }
}
