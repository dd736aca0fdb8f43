package tw.callevex.billing.core.design.basic;

import android.os.Bundle;

/**
 * What the SDK's activities and fragments share: their saved state and the screen's orientation.
 */
public interface ICommonInterface {
    void onSaveState(Bundle outState);

    void onRestoreState(Bundle savedInstanceState);

    void onOrientationChanged(boolean isPortrait);
}
