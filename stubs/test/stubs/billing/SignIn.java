package stubs.billing;

import tw.callevex.billing.core.api.CommonApiFlowable;
import tw.callevex.billing.core.api.SdkApi;
import tw.callevex.billing.core.api.beans.SignInMeta;
import tw.callevex.billing.core.api.request.GetSignInMetaBody;
import tw.callevex.billing.core.api.request.GoogleLoginBody;
import tw.callevex.billing.core.api.response.LoginResponse;
import tw.callevex.billing.core.enums.LoginType;
import tw.callevex.billing.core.https.RetrofitHelper;

/**
 * Stand-in for the sign-in screens (they come with the purchase screens) and the player's browser: it asks the server
 * for a sign-in, completes it at the server as the account, and stores the account the way the SDK stores a first
 * login (CommonApiFlowable.createFirstLoginSuccessFlowable).
 */
public class SignIn {
	/** Gives the id of the stored account. */
	public static String signIn(BillingServer server, String accountId) {
		SdkApi api = RetrofitHelper.asApi(SdkApi.class);
		SignInMeta meta = api.getGoogleSignInMeta(new GetSignInMetaBody()).blockingFirst();
		meta.setType(LoginType.GOOGLE);
		server.signIn(meta.getKey(), accountId);
		LoginResponse response = api.login(GoogleLoginBody.create(meta)).blockingFirst();
		return CommonApiFlowable.createFirstLoginSuccessFlowable(response).blockingFirst().getId();
	}
}
