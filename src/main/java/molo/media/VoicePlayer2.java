/*
 * Thread that plays a stored buffer of encoded audio. Each pass reads a chunk of up to 320 bytes,
 * decodes it with Speex.decode into 160 samples and writes the samples to a streaming AudioTrack
 * at 8000 Hz, mono, 16-bit. Passes are spaced at least 18 ms apart. The loop ends when the data
 * runs out or stopPlay is called, and the track is then flushed, stopped and released.
 */
package molo.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.util.Date;

public class VoicePlayer2 extends Thread
{
	public byte[] m_arbtData;
	private int m_iQuality = 8;
	private int m_iSampleRate = 8000;
	private int m_iByteLength = 320;
	private int m_iShortLength = 160;
	/**
	 * Volatile because stopPlay runs on another thread; it is checked only before each chunk.
	 */
	private volatile boolean m_bShouldContinue = true;
	
	public VoicePlayer2(byte[] arbt)
	{
		this.m_arbtData = arbt;
	}
	
	public void stopPlay()
	{
		this.m_bShouldContinue = false;
	}
	
	@Override
	public void run()
	{
		try
		{
			ByteArrayInputStream arbtInput = new ByteArrayInputStream(this.m_arbtData);
			byte[] arbtRaw = new byte[this.m_iByteLength];
			short[] arsDecoded = new short[this.m_iShortLength];
			int iMinBufferSize = AudioTrack.getMinBufferSize(
					this.m_iSampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
			AudioTrack track = new AudioTrack(
					AudioManager.STREAM_MUSIC, this.m_iSampleRate, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, iMinBufferSize, AudioTrack.MODE_STREAM);
			track.play();
			Log.d("", "開始播放");
			
			int iReadBytes = 0;
			long lStartTime = 0;
			long lExpireTime = 0;
			long lWriteTime = 0;
			long lEndTime = 0;
			
			while (arbtInput.available() > 0 && this.m_bShouldContinue)
			{
				lStartTime = new Date().getTime();
				lExpireTime = 18;
				// lEndTime holds the previous pass's start, e.g. previous 1000 and now 1005 give a
				// 13 ms sleep. On the first pass lEndTime is 0, the result is negative and is
				// clamped to 0.
				lWriteTime = lStartTime - lEndTime;
				lWriteTime = lExpireTime - lWriteTime;
				
				if (lWriteTime < 0)
					lWriteTime = 0;
				
				sleep(lWriteTime);
				
				// The last chunk may be shorter than 320 bytes, so the actual count is passed as
				// the decode length.
				iReadBytes = arbtInput.read(arbtRaw);
				Speex.decode(arbtRaw, iReadBytes, arsDecoded);
				Log.d("", "write decode data");
				
				toShort(arbtRaw, arsDecoded);
				track.write(arsDecoded, 0, m_iShortLength);
				
				lEndTime = lStartTime;
			}
			Log.d("", "播放結束");
			
			track.flush();
			track.stop();
			track.release();
		}
		catch (Exception e)
		{
			Log.e("", e.toString());
		}
	}
	
	/**
	 * Builds the first 160 samples from little-endian byte pairs, so the array needs at least 320
	 * bytes; a null array leaves the samples unchanged.
	 */
	public void toShort(byte[] arbtValue, short[] arsDecoded)
	{
		if (arbtValue == null)
			return;
		
		for (int i = 0; i < this.m_iShortLength; i++)
			arsDecoded[i] = (short) ((arbtValue[2 * i] & 0xFF) << 0 |
					(arbtValue[2 * i + 1] & 0xFF) << 8);
	}
}
