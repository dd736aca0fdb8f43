/*
 * Static wrapper around the native speex library. The static block loads it, opens the encoder,
 * decoder and preprocessor (denoise, echo cancellation, gain control, voice detection), then sets
 * the encoder quality from a目前壓縮品質. 壓縮 turns 320 bytes of PCM into 160 samples, scales the volume
 * and runs the preprocessor. It returns null for frames judged silent and otherwise encodes into a
 * buffer chosen by the current quality. All buffers and state are static and shared by every
 * caller.
 */
package molo.media;

public class Speex
{
	/**
	 * Encoded frame size in bytes for each quality index from 0 to 10.
	 */
	public static final int[] encodedSizes =
		{ 6, 10, 15, 20, 20, 28, 28, 38, 38, 46, 62 };
	
	private static short[] shortBuffer = new short[160];
	// 依壓縮品質索引的壓縮後 Frame 緩衝
	private static byte[][] encodedFrames =
		{ new byte[6], new byte[10], new byte[15], new byte[20],
		new byte[20], new byte[28], new byte[28] };
	
	/**
	 * Picks the output buffer in 壓縮 and sets the starting encoder quality. changeQuality
	 * reconfigures only the native encoder and leaves this field unchanged.
	 */
	public static byte a目前壓縮品質 = 6;
	
	static int j;
	static int voiceDetected;
	static double volumeScale;
	
	static
	{
		System.loadLibrary("speex");
		open();
		changeQuality(a目前壓縮品質);
		volumeScale = 0.65;
	}
	
	public static void open()
	{
		openEncoder(0);
		openDecoder();
		setDenoise(true, -30);
		initialEchoCancellation();
		setAutomaticGainControl(true, 8000);
		setVoiceActivityDetector(true, 40, 50);
	}
	
	public static void close()
	{
		closeEncoder();
		closeDecoder();
		closePreProcessor();
	}
	
	public static void changeQuality(int quality)
	{
		openEncoder(quality);
	}
	
	public static byte[] 壓縮(byte[] rawData)
	{
		for (j = 0; j < 160; ++j)
		{
			// Little-endian: bytes 0x34 then 0x12 give the sample 0x1234.
			shortBuffer[j] =
					(short) ((rawData[2 * j] & 0xFF) << 0 | (rawData[2 * j + 1] & 0xFF) << 8);
			// The compound multiply narrows back to short, e.g. 1000 × 0.65 gives 650.
			shortBuffer[j] *= volumeScale;
		}
		
		voiceDetected = preprocess(shortBuffer);
		// A zero result from preprocess is treated as silence, and no frame is encoded.
		if (voiceDetected == 0)
			return null;
		
		encode(shortBuffer, encodedFrames[a目前壓縮品質]);
		return encodedFrames[a目前壓縮品質];
	}
	
	public static void 解壓縮(byte[] encodedData, short[] decodedData)
	{
		decode(encodedData, encodedData.length, decodedData);
	}
	
	/*
	 * LibSpeex
	 */
	
	public static native int encode(short[] shortBuffer, byte[] encodedFrame);
	
	public static native int decode(byte[] encodedFrame, int length, short[] shortBuffer);
	
	public static native void echoCancellation(short[] shortBuffer, short[] echoFrame);
	
	public static native int preprocess(short[] shortBuffer);
	
	private static native void openEncoder(int quality);
	
	private static native void closeEncoder();
	
	private static native void openDecoder();
	
	private static native void closeDecoder();
	
	private static native void initialEchoCancellation();
	
	private static native void closePreProcessor();
	
	public static native void setEchoSample(short[] iSample);
	
	public static native void setDenoise(boolean on, int dB);
	
	public static native void setAutomaticGainControl(boolean on, int level);
	
	public static native void setVoiceActivityDetector(boolean on, int probStart, int probContinue);
}
