/*
 * Base for dialog content. Subclasses build their view in onCreateView with the column, text and
 * button helpers. DexDialogHelper hands in the Dialog through attach, so dismiss and the buttons
 * can close it.
 */
package tw.callevex.billing.libs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The content of a dialog that DexDialogHelper shows: a column of texts, fields and buttons.
 */
public abstract class DialogAdapter {

    /**
     * Null until attach; dismiss before then does nothing.
     */
    private Dialog dialog;

    protected abstract View onCreateView(Context context);

    /**
     * Override to return false to keep the back key and outside taps from closing the dialog.
     */
    public boolean isCancelable() {
        return true;
    }

    void attach(Dialog dialog) {
        this.dialog = dialog;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected final LinearLayout column(Context context) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // 16dp in pixels, truncated: density 2.0 gives 32, and 1.5 gives 24.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        column.setPadding(padding, padding, padding, padding);
        return column;
    }

    protected final TextView text(LinearLayout column, CharSequence text) {
        TextView view = new TextView(column.getContext());
        view.setText(text);
        column.addView(view);
        return view;
    }

    /**
     * A button that runs its action and closes the dialog.
     */
    protected final Button button(LinearLayout column, int textRes, final Runnable action) {
        Button button = new Button(column.getContext());
        button.setText(textRes);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes first and then runs the action; a null action just closes.
                dismiss();
                if (action != null) {
                    action.run();
                }
            }
        });
        column.addView(button);
        return button;
    }
}
