/*
 * Builds the messages sent back to Unity. Each static create picks the ResultType, which names the
 * GameObject method that receives the message, and sets the data. The createApiError variants also
 * fill code and message from a GeneralException built from the failure. Successful results keep
 * StatusCode.OK and an empty message, and toString turns the whole object into the JSON Unity
 * reads.
 */
package tw.callevex.billing.core.beans;

import java.io.Serializable;
import java.util.List;

import tw.callevex.billing.annotation.Exclude;
import tw.callevex.billing.annotation.StatusCode;
import tw.callevex.billing.core.beans.result.pay.BillResult;
import tw.callevex.billing.core.enums.ResultType;
import tw.callevex.billing.core.exceptions.GeneralException;
import tw.callevex.billing.libs.utils.GSonUtils;

/**
 * A result for Unity: toString() is its JSON, {"code":1,"message":"","data":...}, where code is
 * StatusCode.OK or the error's code; it goes to the GameObject GAME_OBJECT_NAME, to the method of its
 * ResultType.
 */
public class MessageResult implements Serializable {

    public static final String GAME_OBJECT_NAME = "BillingSdk";

    /**
     * Kept out of the JSON; it only chooses the Unity method through getMethodName.
     */
    @Exclude
    private ResultType type;

    private int code = StatusCode.OK;

    private String message = "";

    private Object data;

    public String getGameObjectName() {
        return GAME_OBJECT_NAME;
    }

    public String getMethodName() {
        return type.getMethodName();
    }

    @Override
    public String toString() {
        return GSonUtils.toJson(this);
    }

    /**
     * The cast sends the call to create(Object, ResultType); without it this overload would pick
     * itself and recurse forever.
     */
    public static MessageResult create(List<?> list, ResultType type) {
        return create((Object) list, type);
    }

    public static MessageResult create(Object data, ResultType type) {
        MessageResult result = new MessageResult();
        result.type = type;
        result.data = data;
        return result;
    }

    public static MessageResult create(ConsumeResult consumeResult) {
        return create(consumeResult, ResultType.CONSUME_PURCHASE);
    }

    public static MessageResult create(BillResult billResult) {
        // The data is the Purchase the bill carries, not the BillResult itself.
        return create(billResult.getResult(), ResultType.PURCHASE);
    }

    public static MessageResult createApiError(Throwable throwable, ResultType type) {
        GeneralException exception = GeneralException.create(throwable);
        MessageResult result = create(null, type);
        result.code = exception.getCode();
        result.message = exception.getMessage();
        return result;
    }

    public static MessageResult createApiError(ConsumeResult consumeResult) {
        // A failed consume still sends its ConsumeResult as data, whereas a failed purchase
        // through createApiError(BillResult) sends no data.
        MessageResult result = createApiError(consumeResult.getCause(), ResultType.CONSUME_PURCHASE);
        result.data = consumeResult;
        return result;
    }

    public static MessageResult createApiError(BillResult billResult) {
        return createApiError(billResult.getCause(), ResultType.PURCHASE);
    }
}
