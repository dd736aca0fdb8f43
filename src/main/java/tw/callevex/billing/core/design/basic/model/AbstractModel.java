/*
 * Base for models that report progress to a single view. It keeps the listener given at
 * construction and forwards show-loading and hide-loading calls to it, while the rest of its
 * behaviour comes from CommonApiFlowable.
 */
package tw.callevex.billing.core.design.basic.model;

import tw.callevex.billing.core.api.CommonApiFlowable;
import tw.callevex.billing.core.design.basic.view.IViewObserve;

/**
 * A model that works for one listener.
 */
public abstract class AbstractModel<L extends IViewObserve> extends CommonApiFlowable {

    private final L listener;

    protected AbstractModel(L listener) {
        this.listener = listener;
    }

    protected final L listener() {
        return listener;
    }

    protected final void onShowLoading() {
        listener.onShowLoading();
    }

    protected final void onHideLoading() {
        listener.onHideLoading();
    }
}
