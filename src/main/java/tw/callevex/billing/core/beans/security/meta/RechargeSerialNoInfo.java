package tw.callevex.billing.core.beans.security.meta;

import android.text.TextUtils;

import tw.callevex.billing.core.enums.LockMetaType;

/**
 * A recharge with the serial number of a points card.
 */
public class RechargeSerialNoInfo extends RechargeMeta {

    @Override
    public LockMetaType getMetaType() {
        return LockMetaType.RECHARGE_SERIAL_NO;
    }

    @Override
    public boolean isAmountEnough() {
        return !TextUtils.isEmpty(serialNo);
    }
}
