package ixraRen;

/**
 * What the login through the moLo apps reports to the game (MoloLoginAPI, ixraRenAuthorize,
 * ixraRenOtherLogin).
 */
public interface IGameAuth
{
	void withoutInternet();

	void successAuth(String guid, String otp, String name);

	void failAuth(String message);

	void moLoAppNotInstall();

	void moLoAppNotUpdate();

	void startAuth();

	void moLoAppFirstLoginBack();

	void downLoadByGooglePlay(boolean bIsOfficial);
}
