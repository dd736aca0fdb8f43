package tw.callevex.billing.core.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

/**
 * A PIN field of a set length, shown as dots. When it is full the listener is told: with the double
 * check, the first PIN is kept and asked again (onEnteredFirstTime), then both go to
 * onEnteredComplete; without it, the PIN goes to onEnteredComplete twice. The field is cleared for
 * the next PIN when the listener returns true.
 */
public class PinEntryEditText extends EditText {

    private int maxLength;

    private boolean doubleCheck;

    private String firstPin;

    private OnPinEnteredListener listener;

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onPinChanged(s);
            }
        });
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setDoubleCheck(boolean doubleCheck) {
        this.doubleCheck = doubleCheck;
    }

    public void setOnPinEnteredListener(OnPinEnteredListener listener) {
        this.listener = listener;
    }

    private void onPinChanged(Editable text) {
        if (listener == null || maxLength == 0 || text.length() < maxLength) {
            return;
        }
        String pin = text.toString();
        boolean clear;
        if (doubleCheck && firstPin == null) {
            firstPin = pin;
            clear = listener.onEnteredFirstTime();
        } else {
            String first = firstPin != null ? firstPin : pin;
            firstPin = null;
            clear = listener.onEnteredComplete(first, pin);
        }
        if (clear) {
            text.clear();
        }
    }

    public void playShakeAnimation() {
        Animation shake = new TranslateAnimation(0, 24, 0, 0);
        shake.setDuration(50);
        shake.setRepeatCount(5);
        shake.setRepeatMode(Animation.REVERSE);
        startAnimation(shake);
    }

    public interface OnPinEnteredListener {
        boolean onEnteredFirstTime();

        boolean onEnteredComplete(String pinCode, String confirmCode);
    }
}
