/*
 * Int constants for a purchase's state, held on an annotation that is dropped at compile time.
 */
package tw.callevex.billing.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.SOURCE)
public @interface PurchaseState {
    // 0 = PURCHASED
    int PURCHASED = 0;
    // 1 = CANCELED.
    int CANCELED = 1;
    // 2 = PENDING.
    int PENDING = 2;
}
