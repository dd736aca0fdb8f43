package molo.download;

/** Made by DownloadAgent for itself; it keeps nothing and does nothing. */
final class AgentObserver
{
	AgentObserver(DownloadAgent agent)
	{
	}
}
