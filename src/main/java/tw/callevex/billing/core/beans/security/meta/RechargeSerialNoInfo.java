package tw.callevex.billing.core.beans.security.meta;

import android.text.TextUtils;

import tw.callevex.billing.core.database.bean.PayOption;
import tw.callevex.billing.core.enums.LockMetaType;
import tw.callevex.billing.core.enums.PaymentGetWay;
import tw.callevex.billing.core.singletons.SdkHelper;

/**
 * A recharge with the serial number of a points card.
 */
public class RechargeSerialNoInfo extends RechargeMeta {

    /**
     * A recharge of the option's serial-number type; direct when the hub's purchase allows direct
     * recharge.
     */
    public static RechargeSerialNoInfo create(PayOption option, String serialNo) {
        RechargeSerialNoInfo info = new RechargeSerialNoInfo();
        info.account = option.getAccount();
        info.serialNo = serialNo;
        info.getWay = PaymentGetWay.findGetWayByValue(option.getTypeValue());
        info.allowDirectRecharge = SdkHelper.getInstance().getHubInfo().isAllowDirectRecharge();
        return info;
    }

    @Override
    public LockMetaType getMetaType() {
        return LockMetaType.RECHARGE_SERIAL_NO;
    }

    @Override
    public boolean isAmountEnough() {
        return !TextUtils.isEmpty(serialNo);
    }
}
