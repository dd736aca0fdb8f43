package tw.callevex.billing.core.api;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

import tw.callevex.billing.annotation.StatusCode;
import tw.callevex.billing.core.beans.security.meta.OrderMeta;
import tw.callevex.billing.core.constants.Constants;
import tw.callevex.billing.core.exceptions.GeneralException;
import tw.callevex.billing.core.exceptions.PaymentNotYetException;

/**
 * Asks the server again every WAIT_PURCHASE_STATUES_RETRY_INTERNAL_MILLS until the order's last
 * try; an order still unpaid then (the server answered OK or 27, not paid yet) fails with
 * PaymentNotYetException, any other error with itself.
 */
public class WaitOrderRetry implements Function<Flowable<Throwable>, Publisher<?>> {

    private final OrderMeta meta;

    public WaitOrderRetry(OrderMeta meta) {
        this.meta = meta;
    }

    @Override
    public Publisher<?> apply(Flowable<Throwable> errors) {
        return errors.flatMap(new Function<Throwable, Publisher<?>>() {
            @Override
            public Publisher<?> apply(Throwable throwable) {
                if (!meta.isLastTry()) {
                    return Flowable.timer(Constants.WAIT_PURCHASE_STATUES_RETRY_INTERNAL_MILLS, TimeUnit.MILLISECONDS);
                }
                int code = GeneralException.create(throwable).getCode();
                boolean notYet = code == StatusCode.OK || code == StatusCode.此訂單尚未付款;
                return Flowable.error(notYet ? new PaymentNotYetException() : throwable);
            }
        });
    }
}
