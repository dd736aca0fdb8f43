/*
 * Builds and tracks dialogs. with() wraps a context, setAdapter chooses the content, and show(tag)
 * builds a titleless Dialog around the adapter's view. setAdapter must come before show. Open
 * dialogs sit in a static map keyed by tag, shared by every helper instance, and an entry leaves
 * the map when its dialog is dismissed or replaced.
 */
package tw.callevex.billing.libs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a DialogAdapter's view as a dialog of the screen, kept under a tag until it is dismissed:
 * DexDialogHelper.with(activity).setAdapter(adapter).show(tag).
 */
public class DexDialogHelper {

    /**
     * Static, so tags are global across screens; a dialog stays referenced here until it is
     * dismissed or replaced.
     */
    private static final Map<String, Dialog> dialogs = new HashMap<>();

    private final Context context;

    private DialogAdapter adapter;

    private DexDialogHelper(Context context) {
        this.context = context;
    }

    public static DexDialogHelper with(Context context) {
        return new DexDialogHelper(context);
    }

    public static DexDialogHelper with(Fragment fragment) {
        // requireActivity throws if the fragment isn't attached to an activity.
        return new DexDialogHelper(fragment.requireActivity());
    }

    public DexDialogHelper setAdapter(DialogAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    /**
     * Shows the dialog in place of the one under the same tag.
     */
    public void show(final String tag) {
        removeDialog(tag);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(adapter.isCancelable());
        // Attached before the view is built, so the adapter's buttons can dismiss this dialog.
        adapter.attach(dialog);
        dialog.setContentView(adapter.onCreateView(context));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Identity check: when show("a") replaces an older "a", the older one's dismiss
                // listener finds the newer dialog under "a" and leaves it in place.
                if (dialogs.get(tag) == dialog) {
                    dialogs.remove(tag);
                }
            }
        });
        dialogs.put(tag, dialog);
        dialog.show();
    }

    public void showIfNotVisible(String tag) {
        // contain only counts a dialog that is showing, so a recorded but hidden dialog under the
        // tag gets replaced.
        if (!contain(tag)) {
            show(tag);
        }
    }

    public static boolean contain(String tag) {
        Dialog dialog = dialogs.get(tag);
        return dialog != null && dialog.isShowing();
    }

    public static void removeDialog(String tag) {
        // Removed before dismissing, so that dialog's own listener finds nothing to remove.
        Dialog dialog = dialogs.remove(tag);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
