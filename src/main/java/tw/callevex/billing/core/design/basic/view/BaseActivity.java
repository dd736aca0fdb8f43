package tw.callevex.billing.core.design.basic.view;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import tw.callevex.billing.R;
import tw.callevex.billing.core.design.SdkPresenter;
import tw.callevex.billing.core.design.basic.ICommonInterface;
import tw.callevex.billing.core.design.basic.presenters.extend.BasePresenter;
import tw.callevex.billing.core.singletons.SdkHelper;

/**
 * Base of the SDK's screens: the layout, the presenter (released with the screen), the SDK's theme,
 * orientation and system bars, the saved state, and a guard against double taps.
 */
public abstract class BaseActivity<Presenter extends BasePresenter> extends FragmentActivity
        implements IViewObserve, ICommonInterface {

    private static final long CLICK_INTERVAL_MILLS = 300;

    private Presenter presenter;

    private boolean systemRestart;

    private long clickTimestamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(isWindowIsTranslucent() ? R.style.BillingSdk_Translucent : R.style.BillingSdk);
        super.onCreate(savedInstanceState);
        systemRestart = savedInstanceState != null;
        if (isEnableChangeOrientation()) {
            setRequestedOrientation(SdkHelper.getInstance().getRequestOrientation());
        }
        if (!SdkHelper.getInstance().isEnableSysUi()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        presenter = createPresenter();
        setContentView(getLayoutID());
        findViewById(android.R.id.content).setBackgroundColor(getRootBackGroundColor());
        onViewCreated(savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreState(savedInstanceState);
        }
    }

    @SuppressWarnings("unchecked")
    protected Presenter createPresenter() {
        return (Presenter) new SdkPresenter(this);
    }

    protected abstract int getLayoutID();

    protected void onViewCreated(Bundle savedInstanceState) {
    }

    public Presenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        onSaveState(outState);
    }

    @Override
    public void onSaveState(Bundle outState) {
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onOrientationChanged(newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onOrientationChanged(boolean isPortrait) {
    }

    protected boolean isWindowIsTranslucent() {
        return false;
    }

    protected boolean isCloseKeyBoardWhenTouchOutside() {
        return true;
    }

    protected boolean isEnableChangeOrientation() {
        return true;
    }

    /**
     * Whether this screen takes the place of the one below it; the screens say so, nothing in the
     * base reads it.
     */
    protected boolean isReplace() {
        return false;
    }

    /**
     * The colour behind the layout: a dim over the screen below.
     */
    protected int getRootBackGroundColor() {
        return 0x99000000;
    }

    /**
     * True when the system re-created this screen from its saved state.
     */
    protected boolean isSystemRestart() {
        return systemRestart;
    }

    /**
     * Lets the next tap through at once.
     */
    protected void resetClickTimestamp() {
        clickTimestamp = 0;
    }

    /**
     * A tap within CLICK_INTERVAL_MILLS of the one before (a double tap) is dropped; a tap outside
     * the field being typed in closes the keyboard.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            long now = SystemClock.elapsedRealtime();
            if (clickTimestamp != 0 && now - clickTimestamp < CLICK_INTERVAL_MILLS) {
                return true;
            }
            clickTimestamp = now;
        }
        View focus = getCurrentFocus();
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isCloseKeyBoardWhenTouchOutside() && focus instanceof EditText) {
            Rect rect = new Rect();
            focus.getGlobalVisibleRect(rect);
            if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                focus.clearFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }
}
