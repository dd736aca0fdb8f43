/*
 * Identity-verification info for unbinding a phone; it differs from its parent only by reporting
 * VERIFY_IDENTITY_UNBIND_PHONE as its meta type.
 */
package tw.callevex.billing.core.beans.security.meta;

import tw.callevex.billing.core.enums.LockMetaType;

public class UnBindPhoneInfo extends VerifyIdentityInfo {

    public UnBindPhoneInfo(HubInfo hubInfo) {
        super(hubInfo);
    }

    @Override
    public LockMetaType getMetaType() {
        return LockMetaType.VERIFY_IDENTITY_UNBIND_PHONE;
    }
}
