package tw.callevex.billing.core.design.hub.fragments;

import tw.callevex.billing.R;
import tw.callevex.billing.core.beans.TestCardResult;

/**
 * A purchase with a test card that was declined, with the server's reason.
 */
public class TestCardErrorResultFragment extends TestCardResultFragment {

    public static TestCardErrorResultFragment newInstance(TestCardResult result) {
        return with(new TestCardErrorResultFragment(), result);
    }

    @Override
    protected CharSequence getResultText() {
        return getString(R.string.ID_TestCardDeclined) + "\n" + result.getErrorMessage();
    }
}
