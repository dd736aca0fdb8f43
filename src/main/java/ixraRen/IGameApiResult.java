package ixraRen;

/** The answer of the game-API server to one request (ServerRequestThread). */
public interface IGameApiResult
{
	void onIxraRenApiResult(String data);

	void onIxraRenApiResultError(String error);

	void onIxraRenApiVerifyError();
}
