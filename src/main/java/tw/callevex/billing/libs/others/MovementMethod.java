/*
 * A link-following movement method that passes taps on plain text up to the TextView's parent as a
 * click.
 */
package tw.callevex.billing.libs.others;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Follows the links of a text; a tap beside them goes to the text's parent, as if the text took no
 * taps.
 */
public class MovementMethod extends LinkMovementMethod {

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Moves the touch into text-layout coordinates: a tap at x=50 with 10px left padding and
        // no scroll lands at x=40.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        if (widget.getLayout() != null) {
            int line = widget.getLayout().getLineForVertical(y);
            int offset = widget.getLayout().getOffsetForHorizontal(line, x);
            // The offset is the character nearest the tap, so a tap past the end of a line maps to
            // that line's last character.
            if (buffer.getSpans(offset, offset, ClickableSpan.class).length > 0) {
                return super.onTouchEvent(widget, buffer, event);
            }
        }
        // Only ACTION_UP clicks the parent, giving one click per tap rather than one per event.
        if (event.getAction() == MotionEvent.ACTION_UP && widget.getParent() instanceof View) {
            ((View) widget.getParent()).performClick();
        }
        // Always true, so the TextView consumes the whole gesture itself.
        return true;
    }
}
