package molo.media;

/**
 * What a recorder tells its caller: VoiceRecorder2 calls it from its recording thread.
 */
public interface IVoiceRecorderCallback
{
	void start();
	
	void abort();
	
	void error(int code);
	
	/**
	 * millis: the time recorded so far, in milliseconds; fraction: this recording's share of the longest one.
	 */
	void progress(long millis, double fraction);
	
	void done(byte[] record);
	
	void done(byte[] record, long timespan);
}
