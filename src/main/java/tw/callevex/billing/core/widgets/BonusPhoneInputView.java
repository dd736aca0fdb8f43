/*
 * Builds its own vertical layout in code, a title and a phone-type EditText, and checks the field
 * after every edit. Each check sets or clears the field's error and reports the result to the
 * optional listener.
 */
package tw.callevex.billing.core.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import tw.callevex.billing.R;

/**
 * The phone number that receives a purchase's bonus: none, or 6 to 15 digits. Each edit tells
 * whether the number may be used.
 */
public class BonusPhoneInputView extends LinearLayout {

    private final EditText field;

    private OnPhoneValidChangedListener listener;

    public BonusPhoneInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TextView title = new TextView(context);
        title.setText(R.string.ID_BonusReceiver);
        addView(title);
        field = new EditText(context);
        field.setId(R.id.et_bonus_phone);
        field.setInputType(InputType.TYPE_CLASS_PHONE);
        addView(field);
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field counts as valid, meaning no receiver. Otherwise only 6 to 15
                // ASCII digits pass: "0912345678" passes, while "12345" (too short) and
                // "+886912345678" (has '+') fail.
                boolean valid = TextUtils.isEmpty(s) || s.toString().matches("\\d{6,15}");
                field.setError(valid ? null : getContext().getString(R.string.ID_PhoneInvalid));
                // Called after every edit, even when validity hasn't changed, so listeners should
                // treat it as the current state rather than a change.
                if (listener != null) {
                    listener.onPhoneValidChanged(valid);
                }
            }
        });
    }

    public void setOnPhoneValidChangedListener(OnPhoneValidChangedListener listener) {
        this.listener = listener;
    }

    /**
     * setText runs the watcher, so the listener also hears whether a preset number is valid.
     */
    public void setPhoneNumber(String phoneNumber) {
        field.setText(phoneNumber);
    }

    public String getPhoneNumber() {
        // Trimmed, while validation runs on the untrimmed text.
        return field.getText().toString().trim();
    }

    public interface OnPhoneValidChangedListener {
        void onPhoneValidChanged(boolean valid);
    }
}
