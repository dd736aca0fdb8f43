/*
 * Builds a dialog saying the payment is still pending, followed by the exception's own message. On
 * confirm, the exception's result is forwarded to the game as an API error when it is a
 * BillResult. Then, if the dialog sits in a HelperReceiverConsoleActivity, that activity is marked
 * as not canceled by the user and finished.
 */
package tw.callevex.billing.core.design.alert;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import tw.callevex.billing.R;
import tw.callevex.billing.core.beans.MessageResult;
import tw.callevex.billing.core.beans.result.pay.BillResult;
import tw.callevex.billing.core.design.basic.view.extend.activities.HelperReceiverConsoleActivity;
import tw.callevex.billing.core.exceptions.PaymentNotYetException;
import tw.callevex.billing.libs.dialog.DialogAdapter;
import tw.callevex.billing.libs.utils.CommunicateUtils;

/**
 * Tells that the order's payment isn't confirmed yet. OK hands the pending order's result (kept on
 * the exception, not sent by the model) to the game and closes the screen.
 */
public class TransactionPendingDialogAdapter extends DialogAdapter {

    private final PaymentNotYetException exception;

    public TransactionPendingDialogAdapter(PaymentNotYetException exception) {
        this.exception = exception;
    }

    @Override
    protected View onCreateView(final Context context) {
        LinearLayout column = column(context);
        text(column, context.getString(R.string.ID_TransactionPending));
        text(column, exception.getMessage());
        button(column, R.string.ID_Confirm, new Runnable() {
            @Override
            public void run() {
                // Only a BillResult is sent. Any other result type, or null, fails the instanceof
                // check and nothing is sent.
                if (exception.getSdkResult() instanceof BillResult) {
                    CommunicateUtils.sendMessage(MessageResult.createApiError((BillResult) exception.getSdkResult()));
                }
                // The flag is set to false before finish, so this close counts as a confirmed
                // close rather than a user cancel. A context of any other type stays open.
                if (context instanceof HelperReceiverConsoleActivity) {
                    ((HelperReceiverConsoleActivity<?>) context).setUserCanceled(false);
                    ((HelperReceiverConsoleActivity<?>) context).finish();
                }
            }
        });
        return column;
    }
}
