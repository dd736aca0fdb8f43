/*
 * Fills the shared payment-list screen with the deletable methods the presenter returns for the
 * intent's account id: refreshMeta asks for them, onGetEditPayMetaSuccess shows them, and each
 * row's Delete label and tap send that method to deletePaymentMethod. A successful delete loops
 * back to refreshMeta so the list is read again, while a failed one only shows the error and
 * leaves the list as it was.
 */
package tw.callevex.billing.core.design.pay;

import android.app.Activity;

import tw.callevex.billing.BillingSdk;
import tw.callevex.billing.R;
import tw.callevex.billing.core.beans.EditPayMeta;
import tw.callevex.billing.core.beans.Photo;
import tw.callevex.billing.core.database.bean.PaymentInfo;
import tw.callevex.billing.core.design.basic.view.extend.interfaces.IEditPayMethodView;
import tw.callevex.billing.core.exceptions.GeneralException;

/**
 * The saved payment methods of the account id in the intent that may be deleted (not its play
 * points, not a test card): a tap deletes the method, and the list is read again.
 */
public class EditPaymentMethodActivity extends PaymentListActivity<PaymentInfo> implements IEditPayMethodView {

    public static void startActivity(Activity activity, String accountId) {
        activity.startActivity(getIntent(activity, EditPaymentMethodActivity.class, accountId));
    }

    @Override
    protected void refreshMeta() {
        // Called by the base when the screen is created and again after each successful delete, so
        // the rows come from a fresh read.
        getPresenter().getEditPayMethodMeta(getAccountId());
    }

    @Override
    public void onGetEditPayMetaSuccess(EditPayMeta meta) {
        showRows(getString(R.string.ID_EditPaymentMethods), meta.getPayments());
    }

    @Override
    protected Photo getRowPhoto(PaymentInfo payment) {
        return payment.getPhoto();
    }

    @Override
    protected CharSequence getRowTitle(PaymentInfo payment) {
        return payment.getDisplayName();
    }

    @Override
    protected int getRowAction() {
        return R.string.ID_Delete;
    }

    @Override
    protected void onRowClick(PaymentInfo payment) {
        getPresenter().deletePaymentMethod(payment);
    }

    @Override
    public void onDeletePayMethodSuccess(PaymentInfo info) {
        refreshMeta();
    }

    @Override
    public void onDeletePayMethodFailed(GeneralException e) {
        BillingSdk.showToast(e.getMessage());
    }
}
