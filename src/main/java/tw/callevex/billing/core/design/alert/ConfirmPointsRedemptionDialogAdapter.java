/*
 * Builds a confirmation dialog in one column: the given title, a confirm button that calls
 * onConfirm, and a cancel button that adds no action of its own. The actual redemption step comes
 * from whoever overrides onConfirm.
 */
package tw.callevex.billing.core.design.alert;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import tw.callevex.billing.R;
import tw.callevex.billing.libs.dialog.DialogAdapter;

/**
 * Asks to confirm paying with play points; onConfirm pays.
 */
public class ConfirmPointsRedemptionDialogAdapter extends DialogAdapter {

    private final CharSequence title;

    public ConfirmPointsRedemptionDialogAdapter(CharSequence title) {
        this.title = title;
    }

    @Override
    protected View onCreateView(Context context) {
        LinearLayout column = column(context);
        text(column, title);
        button(column, R.string.ID_Confirm, new Runnable() {
            @Override
            public void run() {
                onConfirm();
            }
        });
        button(column, R.string.ID_Cancel, null);
        return column;
    }

    /**
     * Runs when confirm is tapped. It is empty here, so confirming does nothing unless a subclass
     * or an anonymous override supplies the work.
     */
    public void onConfirm() {
    }
}
