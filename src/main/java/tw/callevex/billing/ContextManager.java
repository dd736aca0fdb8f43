/*
 * Counts started activities through Application lifecycle callbacks to tell when the app goes to
 * the background, which stamps SdkHelper's security-code timer with the current time, and when it
 * returns, which sets the timer to 0. attach must run first; it registers the callbacks that keep
 * the resumed activity used by startActivityForResult.
 */
package tw.callevex.billing;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.lang.ref.WeakReference;

import tw.callevex.billing.core.api.CommonApiFlowable;
import tw.callevex.billing.core.singletons.SdkHelper;

/**
 * Follows the app's activities: the one in front, and when the app goes into the background and
 * comes back, which is when the security codes kept in memory start and stop ageing.
 */
public abstract class ContextManager extends CommonApiFlowable {

    /**
     * Weak, so an activity that is gone can be collected; get() then gives null and
     * startActivityForResult does nothing.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private Application application;
    /**
     * Activities started and not yet stopped; zero means the app is in the background.
     */
    private int startedActivities;

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Post-increment compares the old count: only 0 to 1, the app coming to the front,
            // clears the timer; 1 to 2 does not.
            if (startedActivities++ == 0) {
                SdkHelper.getInstance().setSecurityCodeTimer(0);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The guard keeps the count at zero when a stop comes without a counted start, such as
            // after attach with a non-activity context.
            if (startedActivities > 0 && --startedActivities == 0) {
                SdkHelper.getInstance().setSecurityCodeTimer(System.currentTimeMillis());
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Cleared only when the destroyed activity is the one held, so another's destruction
            // leaves the front one.
            if (currentActivity.get() == activity) {
                currentActivity = new WeakReference<>(null);
            }
        }
    };

    /**
     * Starts following the activities of the context's application; the context, when an
     * activity, is the one in front.
     */
    protected final void attach(Context context) {
        // Dropping the old registration first keeps a second attach from counting each start and
        // stop twice.
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
        }
        application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(callbacks);
        if (context instanceof Activity) {
            currentActivity = new WeakReference<>((Activity) context);
            // Its start came before registration and was never counted, so it is counted here; its
            // later stop brings the count to 0.
            startedActivities = 1;
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public void startActivityForResult(Intent intent) {
        startActivityForResult(intent, null);
    }

    /**
     * The callback gets the result when the activity in front can take one (an androidx
     * ComponentActivity); otherwise the intent is only started.
     */
    public void startActivityForResult(Intent intent, final ActivityResultCallback<ActivityResult> callback) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        if (callback == null || !(activity instanceof ComponentActivity)) {
            activity.startActivity(intent);
            return;
        }
        // A one-slot array lets the callback reach the launcher that register returns, so it can
        // unregister itself after its one result.
        final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        // This register form has no lifecycle owner, so the entry stays until unregistered; the
        // key differs per intent by hash code.
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register("billing_sdk_" + intent.hashCode(),
                new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        launcher[0].unregister();
                        callback.onActivityResult(result);
                    }
                });
        ((ActivityResultLauncher<Intent>) launcher[0]).launch(intent);
    }
}
