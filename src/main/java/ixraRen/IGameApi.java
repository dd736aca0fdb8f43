package ixraRen;

/** What IxraRenAPI.login() reports: the game-API key is stored, or the code of its error. */
public interface IGameApi
{
	void onIxraRenApiGetKey();

	void onIxraRenApiGetKeyError(String error);
}
