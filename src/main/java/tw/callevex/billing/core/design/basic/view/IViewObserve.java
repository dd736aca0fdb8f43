package tw.callevex.billing.core.design.basic.view;

/**
 * A view that shows the model's work in progress.
 */
public interface IViewObserve {
    void onShowLoading();

    void onHideLoading();
}
