package tw.callevex.billing.core.beans;

import java.io.Serializable;

/**
 * An image to show: a drawable of the SDK or the address of one.
 */
public class Photo implements Serializable {

    private int resId;

    private String url;

    public int getResId() {
        return resId;
    }

    public String getUrl() {
        return url;
    }

    public static Photo create(int resId) {
        Photo photo = new Photo();
        photo.resId = resId;
        return photo;
    }

    public static Photo create(String url) {
        Photo photo = new Photo();
        photo.url = url;
        return photo;
    }
}
