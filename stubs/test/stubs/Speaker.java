package stubs;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the device's speaker: Robolectric's AudioTrack takes no 16-bit samples (write(short[]) gives 0 and
 * keeps nothing). Each track keeps the samples it is given, and a write lasts as long as they play, as a stream
 * track's does. heard() tells what each track was given. Registered in robolectric.properties.
 */
@Implements(AudioTrack.class)
public class Speaker extends ShadowAudioTrack {
	private static final List<Speaker> tracks = new CopyOnWriteArrayList<>();
	@RealObject
	private AudioTrack track;
	private short[] samples = new short[0];
	private int size;
	/** Samples in writes that were not all silence. */
	private int sound;
	private int peak;

	@Implementation
	protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts, int format, boolean isBlocking) {
		synchronized (this) {
			if (size == 0) tracks.add(this);
			if (size + sizeInShorts > samples.length) samples = Arrays.copyOf(samples, Math.max(2 * samples.length, size + sizeInShorts));
			System.arraycopy(audioData, offsetInShorts, samples, size, sizeInShorts);
			size += sizeInShorts;
			int loudest = 0;
			for (int i = offsetInShorts; i < offsetInShorts + sizeInShorts; i++) loudest = Math.max(loudest, Math.abs(audioData[i]));
			if (loudest > 0) sound += sizeInShorts;
			peak = Math.max(peak, loudest);
		}
		try {
			Thread.sleep(sizeInShorts * 1000L / track.getSampleRate());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return sizeInShorts;
	}

	/** The tracks that were given samples, in the order of their first write. */
	public static List<Speaker> tracks() {
		return tracks;
	}

	public synchronized short[] samples() {
		return Arrays.copyOf(samples, size);
	}

	public int rate() {
		return track.getSampleRate();
	}

	/** For each track: its rate, the time of sound it was given, of that the time not silent, and the peak. */
	public static String heard() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < tracks.size(); i++) {
			Speaker s = tracks.get(i);
			synchronized (s) {
				text.append(String.format("%strack %d: %d Hz, %.2f s given, %.2f s of it not silent, peak %d", i > 0 ? "; " : "",
						i + 1, s.rate(), s.size / (double) s.rate(), s.sound / (double) s.rate(), s.peak));
			}
		}
		return text.toString();
	}
}
