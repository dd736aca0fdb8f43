package tw.callevex.billing.libs.utils;

import android.widget.ImageView;
import android.widget.TextView;

import tw.callevex.billing.core.beans.Photo;
import tw.callevex.billing.core.database.bean.Account;

/**
 * Shows a Photo: a drawable of the SDK. A picture at an address isn't fetched; the view keeps what
 * it shows.
 */
public class ImageUtils {

    public static void bindPhoto(Photo photo, ImageView view) {
        if (photo != null && photo.getResId() != 0) {
            view.setImageResource(photo.getResId());
        }
    }

    /**
     * An account: its photo, and its name with the mark of its sign-in.
     */
    public static void bindAccount(Account account, ImageView photo, TextView name) {
        bindPhoto(account.getPhoto(), photo);
        name.setText(account.getName());
        name.setCompoundDrawablesWithIntrinsicBounds(0, 0, account.getType().getAccountIconRes(), 0);
    }
}
