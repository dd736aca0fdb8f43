package molo.download;

/** What DownloadAgent reports to its caller about each headshot. */
public interface IDownload
{
	void ClearHeadshot(String userKey, byte[] png);

	void Complete(String userKey, byte[] png);

	void Error(String code);

	void withoutInternet();
}
