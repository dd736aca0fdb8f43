package tw.callevex.billing.libs.utils;

import android.widget.ImageView;

import tw.callevex.billing.core.beans.Photo;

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
}
