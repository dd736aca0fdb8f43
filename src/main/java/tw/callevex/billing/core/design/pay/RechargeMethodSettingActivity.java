package tw.callevex.billing.core.design.pay;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import tw.callevex.billing.BillingSdk;
import tw.callevex.billing.R;
import tw.callevex.billing.core.api.beans.PointCard;
import tw.callevex.billing.core.beans.PayGroup;
import tw.callevex.billing.core.beans.Photo;
import tw.callevex.billing.core.beans.RechargeMethodSetting;
import tw.callevex.billing.core.beans.result.pay.RechargeResult;
import tw.callevex.billing.core.beans.security.meta.HubInfo;
import tw.callevex.billing.core.beans.security.meta.RechargeInfo;
import tw.callevex.billing.core.constants.Constants;
import tw.callevex.billing.core.constants.ExtraConstants;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.database.bean.PayOption;
import tw.callevex.billing.core.database.bean.PaymentInfo;
import tw.callevex.billing.core.design.basic.view.extend.interfaces.IRechargeView;
import tw.callevex.billing.core.design.pay.points.serial.input.InputSerialNoActivity;
import tw.callevex.billing.core.exceptions.GeneralException;
import tw.callevex.billing.libs.utils.SystemHelper;

/**
 * Recharges the account's play points: its payments that recharge and the groups it may add to
 * recharge with (rows of PaymentInfo and PayGroup); a payment shows the server's cards of points
 * (PointCard rows), and a card starts the deposit, whose success ends the screen. Opened for the
 * serial-number get-way that the game assigned, it offers that get-way's option (a PayOption row,
 * the points card's serial number); a get-way the account can't use opens the payment methods
 * instead, which tell that it is not set up.
 */
public class RechargeMethodSettingActivity extends PaymentListActivity<Object> implements IRechargeView {

    private RechargeInfo rechargeInfo;

    public static void startActivityForSpecifyPaymentGetWay(Fragment fragment, HubInfo info) {
        PayOption option = info.getAssignPayOption();
        boolean isSupport = option != null && !option.isInMaintenance();
        Intent intent = getIntent(fragment.getActivity(), isSupport ? RechargeMethodSettingActivity.class
                : PaymentMethodSettingActivity.class, info.getAccount().getId());
        if (isSupport) {
            intent.putExtra(ExtraConstants.EXTRAS_DIRECT_OPTION, option);
        } else {
            intent.putExtra(ExtraConstants.EXTRAS_PAYMENT_GET_WAY_NOT_SUPPORT, true);
        }
        fragment.startActivity(intent);
    }

    public static void startActivity(Activity activity, Account account) {
        activity.startActivity(getIntent(activity, RechargeMethodSettingActivity.class, account.getId()));
    }

    @Override
    protected void refreshMeta() {
        getPresenter().getRechargeMethodSetting(getAccountId());
    }

    @Override
    public void onGetRechargeMethodSettingSuccess(RechargeMethodSetting setting) {
        List<Object> rows = new ArrayList<>(setting.getAccount().getRechargePayments());
        rows.addAll(setting.getPayGroups());
        PayOption getWayOption = (PayOption) getIntent().getSerializableExtra(ExtraConstants.EXTRAS_DIRECT_OPTION);
        if (getWayOption != null) {
            rows.add(getWayOption);
        }
        showRows(getString(R.string.ID_TopUpPoints), rows);
    }

    @Override
    public void onGetPointCardCatalogSuccess(RechargeInfo rechargeInfo) {
        this.rechargeInfo = rechargeInfo;
        showRows(getString(R.string.ID_ChooseTopUpAmount), new ArrayList<Object>(rechargeInfo.getCards()));
    }

    @Override
    protected Photo getRowPhoto(Object item) {
        if (item instanceof PaymentInfo) {
            return ((PaymentInfo) item).getPhoto();
        } else if (item instanceof PayGroup) {
            return ((PayGroup) item).getPhoto();
        } else if (item instanceof PayOption) {
            return ((PayOption) item).getPhoto();
        }
        return Photo.create(R.drawable.value_topup_yoecard);
    }

    @Override
    protected CharSequence getRowTitle(Object item) {
        if (item instanceof PaymentInfo) {
            return ((PaymentInfo) item).getDisplayName();
        } else if (item instanceof PayGroup) {
            return ((PayGroup) item).getDisplayTitle();
        } else if (item instanceof PayOption) {
            return ((PayOption) item).getDisplayTitle();
        }
        PointCard card = (PointCard) item;
        return getString(R.string.ID_TopUpAmount, card.getAmount() + " " + Constants.POINT_NAME, rechargeInfo.getDisplayPrice(card));
    }

    /**
     * The recharge groups are the credit cards' (DataBaseManager): one is bound for recharging.
     */
    @Override
    protected void onRowClick(Object item) {
        if (item instanceof PaymentInfo) {
            getPresenter().getPointCardCatalog(RechargeInfo.create((PaymentInfo) item));
        } else if (item instanceof PayGroup) {
            getPresenter().getBindCreditCardOption((PayGroup) item);
        } else if (item instanceof PayOption) {
            InputSerialNoActivity.startActivity(this, (PayOption) item);
        } else {
            rechargeInfo.setAmount(((PointCard) item).getAmount());
            getPresenter().rechargePoints(rechargeInfo);
        }
    }

    @Override
    public void onBindingCreditCardSuccess(PaymentInfo info) {
        refreshMeta();
    }

    @Override
    public void onRechargeSuccess(RechargeResult result) {
        finish();
    }

    /**
     * Told here while this screen is in front; a page over it (3-D) tells it itself.
     */
    @Override
    public void onRechargeFailed(GeneralException e) {
        if (SystemHelper.isTopActivity(this)) {
            BillingSdk.showToast(e.getMessage());
        }
    }
}
