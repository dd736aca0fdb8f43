package stubs;

import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.util.Arrays;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Stand-in for the device's microphone, which Robolectric lacks (its AudioRecord reads silence at once): what it
 * hears is a sound file, a WAV of 16-bit mono samples at the rate the code records. Each read takes the next
 * samples of the file while they last, then silence, and lasts as long as that much sound does. hears(file) hands
 * it to every AudioRecord through Robolectric's ShadowAudioRecord.setSourceProvider.
 */
public class Microphone implements ShadowAudioRecord.AudioRecordSource {
	private final byte[] sound;
	private final float rate;
	private int position;

	public Microphone(String file) throws Exception {
		AudioInputStream in = AudioSystem.getAudioInputStream(new File(file));
		rate = in.getFormat().getSampleRate();
		sound = AudioSystem.getAudioInputStream(new AudioFormat(rate, 16, 1, true, false), in).readAllBytes();
	}

	/** From now on the microphone hears the file, once, from its start. */
	public static void hears(String file) throws Exception {
		Microphone microphone = new Microphone(file);
		ShadowAudioRecord.setSourceProvider(record -> microphone);
	}

	@Override
	public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
		synchronized (this) {
			int n = Math.max(0, Math.min(sizeInBytes, sound.length - position));
			System.arraycopy(sound, position, audioData, offsetInBytes, n);
			Arrays.fill(audioData, offsetInBytes + n, offsetInBytes + sizeInBytes, (byte) 0);
			position += n;
		}
		try {
			Thread.sleep((long) (sizeInBytes * 500 / rate));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return sizeInBytes;
	}
}
