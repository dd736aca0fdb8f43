/*
 * Inflates the layout from getLayoutID, notes whether the view was rebuilt from saved state, and
 * links the fragment to a presenter set from outside. The presenter and the view can arrive in
 * either order, and whichever comes second calls onReady. onReady registers this fragment as the
 * presenter's sub view and then runs onPresenterAndSubViewReady. When the view is destroyed, the
 * fragment removes itself as the sub view again.
 */
package tw.callevex.billing.core.design.basic.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import tw.callevex.billing.core.design.basic.ICommonInterface;
import tw.callevex.billing.core.design.basic.presenters.extend.BasePresenter;
import tw.callevex.billing.libs.activityresults.BetterActivityResult;

/**
 * Base of the SDK's fragments. A fragment shares its activity's presenter: once it has both its
 * views and the presenter, it is the presenter's sub view and onPresenterAndSubViewReady runs.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements ICommonInterface {

    private P presenter;

    private boolean systemRestart;

    public void setPresenter(P presenter) {
        this.presenter = presenter;
        // A view already exists, so the presenter arrived second and readiness runs now. Otherwise
        // onViewCreated runs it once the view exists.
        if (getView() != null) {
            onReady();
        }
    }

    public P getPresenter() {
        return presenter;
    }

    protected abstract int getLayoutID();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutID(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        systemRestart = savedInstanceState != null;
        onViewAttached();
        if (savedInstanceState != null) {
            onRestoreState(savedInstanceState);
        }
        // This runs after onViewAttached and onRestoreState, so looked-up views and restored
        // fields are in place before onPresenterAndSubViewReady.
        if (presenter != null) {
            onReady();
        }
    }

    private void onReady() {
        presenter.setSubView(this);
        onPresenterAndSubViewReady();
    }

    /**
     * The views are inflated: look them up here.
     */
    protected void onViewAttached() {
    }

    protected void onPresenterAndSubViewReady() {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving is skipped when no view exists, so onSaveState overrides can read their views.
        if (getView() != null) {
            onSaveState(outState);
        }
    }

    @Override
    public void onSaveState(Bundle outState) {
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
    }

    @Override
    public void onOrientationChanged(boolean isPortrait) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onActivityResult(new BetterActivityResult(requestCode, resultCode, data));
    }

    public void onActivityResult(BetterActivityResult result) {
    }

    protected final <T extends View> T findViewById(int id) {
        // requireView throws IllegalStateException if called before the view is created or after
        // it is destroyed.
        return requireView().findViewById(id);
    }

    protected void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    protected boolean isSystemRestart() {
        return systemRestart;
    }

    /**
     * See BaseActivity.isReplace.
     */
    protected boolean isReplace() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // removeSubView clears the link only if this fragment is still the registered sub
            // view, so a newer fragment registered since then is kept.
            presenter.removeSubView(this);
        }
    }
}
