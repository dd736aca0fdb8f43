package tw.callevex.billing.core.design.basic.presenters.extend;

import tw.callevex.billing.core.design.basic.view.IViewObserve;

/**
 * Holds the screen a presenter works for, and the fragment shown in it (the sub view), until the
 * screen releases it.
 */
public class BasePresenter {

    private IViewObserve view;

    private Object subView;

    public BasePresenter(IViewObserve view) {
        this.view = view;
    }

    public void setSubView(Object subView) {
        this.subView = subView;
    }

    public void removeSubView(Object subView) {
        if (this.subView == subView) {
            this.subView = null;
        }
    }

    /**
     * The sub view when it is of the type, else the screen when it is, else null.
     */
    protected final <V> V findView(Class<V> type) {
        if (type.isInstance(subView)) {
            return type.cast(subView);
        }
        return type.isInstance(view) ? type.cast(view) : null;
    }

    public void release() {
        view = null;
        subView = null;
    }
}
