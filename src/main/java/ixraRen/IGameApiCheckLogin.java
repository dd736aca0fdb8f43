package ixraRen;

/** The answer of IxraRenAPI.requestCheckLogin. */
public interface IGameApiCheckLogin
{
	void onMoloApiCheckLoginError(String error);

	void onMoloApiCheckLoginIsLogin();
}
