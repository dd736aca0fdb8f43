/*
 * Builds a dialog asking for a quantity within the hub's Qty bounds, with the field prefilled from
 * the hub's current amount. The confirm button parses the field. An unparsable or out-of-range
 * value sets an error on the field and keeps the dialog open. A valid value dismisses the dialog
 * first and then passes the number to the listener.
 */
package tw.callevex.billing.core.design.alert.input;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import tw.callevex.billing.R;
import tw.callevex.billing.core.beans.Options;
import tw.callevex.billing.core.beans.security.meta.HubInfo;
import tw.callevex.billing.libs.dialog.DialogAdapter;

/**
 * Asks for a quantity within the hub's range; a quantity out of it, or none, is refused in the
 * field.
 */
public class InputQuantityDialogAdapter extends DialogAdapter {

    private final HubInfo info;

    private final OnQuantityInputListener listener;

    public InputQuantityDialogAdapter(HubInfo info, OnQuantityInputListener listener) {
        this.info = info;
        this.listener = listener;
    }

    @Override
    protected View onCreateView(final Context context) {
        final Options.Qty qty = info.getQty();
        LinearLayout column = column(context);
        text(column, context.getString(R.string.ID_InputQuantity, qty.getMin(), qty.getMax()));
        final EditText field = new EditText(context);
        field.setId(R.id.et_quantity);
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The prefill is not checked against the range; it is only validated when confirm is
        // tapped.
        field.setText(String.valueOf(info.getIntAmount()));
        column.addView(field);
        Button confirm = new Button(context);
        confirm.setText(R.string.ID_Confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int quantity;
                try {
                    // trim lets surrounding spaces through. An empty field or a number too large
                    // for int throws, and the catch turns it into -1.
                    quantity = Integer.parseInt(field.getText().toString().trim());
                } catch (NumberFormatException e) {
                    quantity = -1;
                }
                // Both bounds are inclusive. With min 1 and max 10, 10 is accepted, while 11 or
                // the -1 from a failed parse gets the error.
                if (quantity < qty.getMin() || quantity > qty.getMax()) {
                    field.setError(context.getString(R.string.ID_QuantityInvalid));
                    return;
                }
                dismiss();
                listener.onQuantityChanged(quantity);
            }
        });
        column.addView(confirm);
        return column;
    }

    public interface OnQuantityInputListener {
        void onQuantityChanged(int quantity);
    }
}
