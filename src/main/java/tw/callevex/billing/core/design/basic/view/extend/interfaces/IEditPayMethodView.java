package tw.callevex.billing.core.design.basic.view.extend.interfaces;

import tw.callevex.billing.core.beans.EditPayMeta;
import tw.callevex.billing.core.design.basic.view.IViewObserve;

/**
 * A screen that edits (deletes) the saved payment methods.
 */
public interface IEditPayMethodView extends IViewObserve {
    void onGetEditPayMetaSuccess(EditPayMeta meta);
}
