package tw.callevex.billing.core.design.alert;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import tw.callevex.billing.libs.dialog.DialogAdapter;

/**
 * A spinner while the SDK works; it can't be dismissed by the user.
 */
public class LoadingDialogAdapter extends DialogAdapter {

    @Override
    protected View onCreateView(Context context) {
        return new ProgressBar(context);
    }

    @Override
    public boolean isCancelable() {
        return false;
    }
}
