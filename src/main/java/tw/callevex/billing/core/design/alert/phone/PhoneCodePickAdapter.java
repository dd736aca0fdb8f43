/*
 * Builds one tappable row per calling code, showing its name and code, and tracks which entry was
 * picked. Tapping a row records it, dismisses the dialog and then notifies the listener if one is
 * set.
 */
package tw.callevex.billing.core.design.alert.phone;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import tw.callevex.billing.core.beans.PhoneCodeData;
import tw.callevex.billing.libs.dialog.DialogAdapter;

/**
 * The calling codes to pick from, a row each; the first one is picked until another is.
 */
public class PhoneCodePickAdapter extends DialogAdapter {

    /**
     * Starts empty, so without setPhoneCodeList the dialog has no rows. The setter stores the
     * caller's list itself, not a copy.
     */
    private List<PhoneCodeData> phoneCodeList = new ArrayList<>();

    private PhoneCodeData selectedItem;

    private IPhoneCodePickListener pickListener;

    public void setPhoneCodeList(List<PhoneCodeData> phoneCodeList) {
        this.phoneCodeList = phoneCodeList;
    }

    public void setPickListener(IPhoneCodePickListener pickListener) {
        this.pickListener = pickListener;
    }

    public PhoneCodeData getSelectedItem() {
        // With nothing tapped and a list starting with "TW", returns the "TW" entry. With nothing
        // tapped and an empty list, returns null.
        return selectedItem != null || phoneCodeList.isEmpty() ? selectedItem : phoneCodeList.get(0);
    }

    @Override
    protected View onCreateView(Context context) {
        LinearLayout column = column(context);
        for (final PhoneCodeData data : phoneCodeList) {
            text(column, data.getName() + " " + data.getCallingCode()).setOnClickListener(v -> {
                selectedItem = data;
                dismiss();
                if (pickListener != null) {
                    pickListener.onPickPhoneCode(data);
                }
            });
        }
        return column;
    }

    public interface IPhoneCodePickListener {
        void onPickPhoneCode(PhoneCodeData codeData);
    }
}
