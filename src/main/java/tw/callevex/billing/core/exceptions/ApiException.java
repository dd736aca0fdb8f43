/*
 * Turns numeric API error codes into exceptions whose message comes from a localized string
 * resource, and also folds those codes into a smaller set of result values. The constructors hand
 * the code, and an optional cause, to GeneralException. getMessage(int) resolves each recognized
 * code through StringUtils.getString and leaves every other code to the superclass. parseSdkCode
 * is a separate static mapping over the same recognized codes: 1–6, 11–16, 21–42 and 100–110.
 */
package tw.callevex.billing.core.exceptions;

import tw.callevex.billing.R;
import tw.callevex.billing.libs.utils.StringUtils;

public class ApiException extends GeneralException {

	public ApiException(int errorCode) {
		super(errorCode);
	}

	public ApiException(int errorCode, Throwable cause) {
		super(errorCode, cause);
	}

	/**
	 * Recognized codes are 1–6, 11–16, 21–42 and 100–110. Codes 1–42 use numbered ID_APIError
	 * resources, while 100–110 use named payment, serial-number and credit-card resources. Any
	 * code in a gap, such as 7–10, 17–20 or 43–99, reaches the default branch.
	 */
	@Override
	protected String getMessage(int errorCode) {
		switch (errorCode) {
			case 1:
				return StringUtils.getString(R.string.ID_APIError1);
			case 2:
				return StringUtils.getString(R.string.ID_APIError2);
			case 3:
				return StringUtils.getString(R.string.ID_APIError3);
			case 4:
				return StringUtils.getString(R.string.ID_APIError4);
			case 5:
				return StringUtils.getString(R.string.ID_APIError5);
			case 6:
				return StringUtils.getString(R.string.ID_APIError6);
			case 11:
				return StringUtils.getString(R.string.ID_APIError11);
			case 12:
				return StringUtils.getString(R.string.ID_APIError12);
			case 13:
				return StringUtils.getString(R.string.ID_APIError13);
			case 14:
				return StringUtils.getString(R.string.ID_APIError14);
			case 15:
				return StringUtils.getString(R.string.ID_APIError15);
			case 16:
				return StringUtils.getString(R.string.ID_APIError16);
			case 21:
				return StringUtils.getString(R.string.ID_APIError21);
			case 22:
				return StringUtils.getString(R.string.ID_APIError22);
			case 23:
				return StringUtils.getString(R.string.ID_APIError23);
			case 24:
				return StringUtils.getString(R.string.ID_APIError24);
			case 25:
				return StringUtils.getString(R.string.ID_APIError25);
			case 26:
				return StringUtils.getString(R.string.ID_APIError26);
			case 27:
				return StringUtils.getString(R.string.ID_APIError27);
			case 28:
				return StringUtils.getString(R.string.ID_APIError28);
			case 29:
				return StringUtils.getString(R.string.ID_APIError29);
			case 30:
				return StringUtils.getString(R.string.ID_APIError30);
			case 31:
				return StringUtils.getString(R.string.ID_APIError31);
			case 32:
				return StringUtils.getString(R.string.ID_APIError32);
			case 33:
				return StringUtils.getString(R.string.ID_APIError33);
			case 34:
				return StringUtils.getString(R.string.ID_APIError34);
			case 35:
				return StringUtils.getString(R.string.ID_APIError35);
			case 36:
				return StringUtils.getString(R.string.ID_APIError36);
			case 37:
				return StringUtils.getString(R.string.ID_APIError37);
			case 38:
				return StringUtils.getString(R.string.ID_APIError38);
			case 39:
				return StringUtils.getString(R.string.ID_APIError39);
			case 40:
				return StringUtils.getString(R.string.ID_APIError40);
			case 41:
				return StringUtils.getString(R.string.ID_APIError41);
			case 42:
				return StringUtils.getString(R.string.ID_APIError42);
			case 100:
				return StringUtils.getString(R.string.ID_PaymentFailed);
			case 101:
				return StringUtils.getString(R.string.ID_SerialNumberNotExist);
			case 102:
				return StringUtils.getString(R.string.ID_SerialNumberUsed);
			case 103:
				return StringUtils.getString(R.string.ID_SerialNumberExpired);
			case 104:
				return StringUtils.getString(R.string.ID_SerialNumberDeactivated);
			case 105:
				return StringUtils.getString(R.string.ID_CardBindingNotYetConfirmedFailed);
			case 106:
				return StringUtils.getString(R.string.ID_BindingFailed);
			case 107:
				return StringUtils.getString(R.string.ID_CreditCardBindingLimitExceeded);
			case 108:
				return StringUtils.getString(R.string.ID_CreditCardInsufficientLimitFailed);
			case 109:
				return StringUtils.getString(R.string.ID_CreditCardSystemBusyFailed);
			case 110:
				return StringUtils.getString(R.string.ID_CreditCardSystemErrorFailed);
			// Unlisted codes get whatever text the superclass produces, so adding a code means
			// adding a case here and a matching case in parseSdkCode.
			default:
				return super.getMessage(errorCode);
		}
	}

	/**
	 * Package-private. It maps the codes that getMessage recognizes onto four return values: 1
	 * gives 0, 2 and 3 give 2, every other recognized code gives 1, and anything else gives -2.
	 * For example, parseSdkCode(3) returns 2, parseSdkCode(25) returns 1 and parseSdkCode(7)
	 * returns -2.
	 */
	static int parseSdkCode(int code) {
		switch (code) {
			case 1:
				return 0;
			case 2:
			case 3:
				return 2;
			case 4:
			case 5:
			case 6:
				return 1;
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
				return 1;
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
			case 39:
			case 40:
			case 41:
			case 42:
				return 1;
			case 100:
			case 101:
			case 102:
			case 103:
			case 104:
			case 105:
			case 106:
			case 107:
			case 108:
			case 109:
			case 110:
				return 1;
			// An unrecognized code, including any code outside the ranges handled by getMessage,
			// lands here.
			default:
				return -2;
		}
	}
}
