/*
 * Shows whether a test-card purchase was approved, reading the result from the fragment's
 * arguments; subclasses change only the text, through getResultText. Once attached it clears the
 * host activity's user-canceled flag, and its confirm button only finishes.
 */
package tw.callevex.billing.core.design.hub.fragments;

import android.os.Bundle;
import android.widget.TextView;

import tw.callevex.billing.R;
import tw.callevex.billing.core.beans.TestCardResult;
import tw.callevex.billing.core.design.SdkPresenter;
import tw.callevex.billing.core.design.basic.view.BaseFragment;
import tw.callevex.billing.core.design.basic.view.extend.activities.HelperReceiverConsoleActivity;

/**
 * The outcome of a purchase with a test card, in the hub. The model has already sent the result to
 * the game, so closing it is no cancel.
 */
public class TestCardResultFragment extends BaseFragment<SdkPresenter> {

    protected TestCardResult result;

    public static TestCardResultFragment newInstance(TestCardResult result) {
        return with(new TestCardResultFragment(), result);
    }

    /**
     * Puts the result into the arguments Bundle under "test_card_result", the key onViewAttached
     * reads back, so the result survives the fragment being recreated; the generic return keeps
     * the subclass type for its newInstance.
     */
    static <F extends TestCardResultFragment> F with(F fragment, TestCardResult result) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("test_card_result", result);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_test_card_result;
    }

    @Override
    protected void onViewAttached() {
        // Read before getResultText is called, since the error subclass builds its text from
        // result.
        result = (TestCardResult) requireArguments().getSerializable("test_card_result");
        ((TextView) findViewById(R.id.tv_result)).setText(getResultText());
        ((HelperReceiverConsoleActivity<?>) requireActivity()).setUserCanceled(false);
        findViewById(R.id.btn_confirm).setOnClickListener(v -> finish());
    }

    protected CharSequence getResultText() {
        return getString(R.string.ID_TestCardApproved);
    }
}
