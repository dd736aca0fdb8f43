/*
 * Builds a numeric keypad from KEYS in rows of three buttons and writes each tap into the
 * registered EditText's Editable. Taps arriving before an EditText is registered are ignored.
 */
package tw.callevex.billing.core.widgets.keyboard;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import tw.callevex.billing.R;

/**
 * A keypad of the digits and a delete key, in rows of three, that types into the field registered
 * with it in place of the system keyboard.
 */
public class CustomKeyboard extends LinearLayout {

    /**
     * One key per character: the 12 characters give rows "123", "456", "789" and " 0<". The blank
     * is an invisible placeholder that keeps 0 in the middle column, and '<' is delete.
     */
    private static final String KEYS = "123456789 0<";

    private EditText editText;

    public CustomKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (final char key : KEYS.toCharArray()) {
            // A new row starts before the first key and after every third.
            if (row == null || row.getChildCount() == 3) {
                row = new LinearLayout(context);
                addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            Button button = new Button(context);
            button.setText(key == '<' ? context.getString(R.string.ID_Delete) : String.valueOf(key));
            // INVISIBLE, not GONE, so the blank still takes its column's width.
            button.setVisibility(key == ' ' ? INVISIBLE : VISIBLE);
            button.setOnClickListener(v -> onKey(key));
            // Zero width with weight 1 gives the three buttons of a row equal widths.
            row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void registerEditText(EditText editText) {
        this.editText = editText;
    }

    private void onKey(char key) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        if (key != '<') {
            // Always appends at the end, whatever the cursor position.
            text.append(key);
        } else if (text.length() > 0) {
            // Deletes the last character; on an empty field delete does nothing.
            text.delete(text.length() - 1, text.length());
        }
    }
}
