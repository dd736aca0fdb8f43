/*
 * Builds a notice body that stacks the icon resource, the title and the message in one column,
 * with a single confirm button that calls the abstract onConfirm. There is no cancel button, so
 * each subclass decides what closing the notice does.
 */
package tw.callevex.billing.core.design.alert;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import tw.callevex.billing.R;
import tw.callevex.billing.libs.dialog.DialogAdapter;

/**
 * A notice with an icon, a title, a message and OK.
 */
public abstract class IconDialogAdapter extends DialogAdapter {

    private final String title;

    private final String message;

    private final int iconRes;

    public IconDialogAdapter(String title, String message, int iconRes) {
        this.title = title;
        this.message = message;
        this.iconRes = iconRes;
    }

    @Override
    protected View onCreateView(Context context) {
        LinearLayout column = column(context);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        column.addView(icon);
        text(column, title);
        text(column, message);
        button(column, R.string.ID_Confirm, new Runnable() {
            @Override
            public void run() {
                onConfirm();
            }
        });
        return column;
    }

    /**
     * The handler for the only button, which every concrete subclass must supply.
     */
    public abstract void onConfirm();
}
