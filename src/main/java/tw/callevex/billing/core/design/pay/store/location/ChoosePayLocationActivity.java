package tw.callevex.billing.core.design.pay.store.location;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import tw.callevex.billing.core.beans.PayGroup;
import tw.callevex.billing.core.beans.Photo;
import tw.callevex.billing.core.constants.ExtraConstants;
import tw.callevex.billing.core.database.bean.PayOption;
import tw.callevex.billing.core.design.pay.PaymentListActivity;
import tw.callevex.billing.core.enums.PayGroupType;

/**
 * The payments of a group that the account may add, the stores of a store payment here: the
 * options are read again for the group's account and type; a tap adds the option, which then opens
 * on PayActivity, and ends this screen.
 */
public class ChoosePayLocationActivity extends PaymentListActivity<PayOption> implements IChoosePayLocationView {

    public static void startActivity(Activity activity, PayGroup payGroup) {
        activity.startActivity(getIntent(activity, ChoosePayLocationActivity.class, payGroup));
    }

    protected static Intent getIntent(Activity activity, Class<? extends Activity> screen, PayGroup payGroup) {
        return getIntent(activity, screen, payGroup.getUid()).putExtra(ExtraConstants.EXTRAS_PAY_GROUP_TYPE, payGroup.getType());
    }

    @Override
    protected void refreshMeta() {
        getPresenter().getPayOptions(getAccountId(), getPayGroupType());
    }

    private PayGroupType getPayGroupType() {
        return (PayGroupType) getIntent().getSerializableExtra(ExtraConstants.EXTRAS_PAY_GROUP_TYPE);
    }

    @Override
    public void onGetPayOptionsOfLocationSuccess(List<PayOption> payOptions) {
        showRows(getPayGroupType().getTitle(), payOptions);
    }

    @Override
    protected Photo getRowPhoto(PayOption option) {
        return option.getPhoto();
    }

    @Override
    protected CharSequence getRowTitle(PayOption option) {
        return option.getDisplayTitle();
    }

    @Override
    protected void onRowClick(PayOption option) {
        getPresenter().choosePayOption(option);
    }

    @Override
    public void onChoosePayOptionSuccess(PayOption payOption) {
        super.onChoosePayOptionSuccess(payOption);
        finish();
    }
}
