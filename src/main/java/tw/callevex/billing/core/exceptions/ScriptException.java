package tw.callevex.billing.core.exceptions;

/**
 * A payment page reported an error through its script bridge; the code is ScriptResult's.
 */
public class ScriptException extends GeneralException {

    public ScriptException(int code) {
        super(code);
    }
}
