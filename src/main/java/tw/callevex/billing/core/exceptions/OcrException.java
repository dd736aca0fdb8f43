package tw.callevex.billing.core.exceptions;

/**
 * Reading text from an image failed.
 */
public class OcrException extends GeneralException {

    public OcrException(int code) {
        super(code);
    }
}
