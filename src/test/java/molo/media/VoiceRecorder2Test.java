/*
 * Tests VoiceRecorder2 and VoicePlayer2 on Robolectric audio: a Microphone stub feeds
 * target/voice.wav, a JavaProxy implements IVoiceRecorderCallback and records each call as its
 * name followed by its arguments, and a Speaker stub collects what players write. Tests poll
 * getVoiceData, which holds the sound while recording and is null once stopped. Clip length is
 * checked as 16 bytes per millisecond of getRecordTime.
 */
package molo.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.AudioRecord;
import android.os.Parcel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import start.Script;
import stubs.JavaProxy;
import stubs.Microphone;
import stubs.Speaker;

@RunWith(RobolectricTestRunner.class)
public class VoiceRecorder2Test {
	private Script script;
	private VoiceRecorder2 recorder;
	private List<Object[]> calls;

	@Before
	public void setUp() throws Throwable {
		script = new Script();
		Microphone.hears("target/voice.wav");
		calls = JavaProxy.calls(script.line("callback = stubs.JavaProxy of \"molo.media.IVoiceRecorderCallback\""));
		recorder = (VoiceRecorder2) script.line("recorder = new molo.media.VoiceRecorder2 $callback");
	}

	@Test
	public void recordsTheMicrophoneIntoALevelledClipAndReportsOnceASecondAcrossAResume() throws Throwable {
		script.line("$recorder start");
		// 1100 ms waits past the first once-a-second progress.
		recorded(1100);
		// A second start while recording, then suspend; the sleep leaves the recorder suspended
		// for a while before it resumes.
		script.run(Arrays.asList("$recorder start", "$recorder suspend"));
		Thread.sleep(200);
		script.line("$recorder start");
		recorded(2100);
		byte[] clip = (byte[]) script.line("$recorder stop");

		// Progress counts the whole clip across the resume, 1000 ms before the suspend and 2000
		// after, and the error callback in between carries 0.
		assertEquals(Arrays.asList("start", "progress", "error", "start", "progress", "done"), names());
		assertEquals(1000L, calls.get(1)[1]);
		assertEquals(0, calls.get(2)[1]);
		assertEquals(2000L, calls.get(4)[1]);
		assertSame(clip, calls.get(5)[1]);
		assertSame(clip, recorder.getSaveData());
		assertNull(recorder.getVoiceData());
		// 16 bytes per millisecond is 8000 16-bit samples a second; a 2100 ms record, for example,
		// is 33600 bytes.
		assertEquals(recorder.getRecordTime() * 16, clip.length);
		// Skips the 44-byte WAV header and takes as many bytes as the clip, so both cover the same
		// stretch of sound.
		short[] heard = samples(Arrays.copyOfRange(Files.readAllBytes(Paths.get("target/voice.wav")), 44, 44 + clip.length));
		short[] levelled = samples(clip);
		int peak = 0;
		for (short s : levelled) peak = Math.max(peak, Math.abs(s));
		// Levelling scales the loudest sample to exactly 32000 and keeps the waveform's shape,
		// hence the correlation near 1.
		assertEquals(32000, peak);
		assertTrue(correlation(heard, levelled) > 0.99);
	}

	@Test
	public void stopAfterSuspendGivesTheClipAndLeavesTheRecorderReady() throws Throwable {
		script.line("$recorder start");
		recorded(500);
		script.line("$recorder suspend");
		Thread.sleep(100);
		byte[] clip = (byte[]) script.line("$recorder stop");

		assertEquals(recorder.getRecordTime() * 16, clip.length);
		// The last callback is done, carrying the same array that stop returned.
		assertSame(clip, calls.get(calls.size() - 1)[1]);
		script.run(Arrays.asList("$recorder start", "wait 100", "$recorder stop"));
		assertEquals(Arrays.asList("start", "done", "start", "done"), names());
	}

	@Test
	public void suspendedAndStoppedAfterItsCapTheRecorderIsReadyAgain() throws Throwable {
		ShadowAudioRecord.clearSource(); // Robolectric's microphone: silence at once, so the 60 s cap comes soon
		script.line("$recorder start");
		while (recorder.getVoiceData() != null) Thread.sleep(10);
		Thread.sleep(100);
		script.run(Arrays.asList("$recorder suspend", "$recorder stop", "$recorder start", "$recorder stop"));
		List<Object> names = names();
		// How many progress calls come depends on how fast the cap is reached, so only the other
		// names are compared.
		names.removeIf("progress"::equals);
		// Suspend and stop after the cap add no callbacks, and the next start and stop work as
		// usual.
		assertEquals(Arrays.asList("start", "done", "start", "done"), names);
	}

	@Test
	@Config(shadows = RefusedMicrophone.class)
	public void aMicrophoneItMayNotUseLeavesTheRecorderReadyToTryAgain() throws Throwable {
		script.run(Arrays.asList("$recorder start", "wait 300", "$recorder start", "wait 300"));
		// With the microphone refused, neither start reports anything, not even an error.
		assertEquals(Arrays.asList(), names());
	}

	/** A microphone the app may not use, as without RECORD_AUDIO: the record is made but not initialized. */
	@Implements(AudioRecord.class)
	public static class RefusedMicrophone {
		@Implementation
		protected static int native_get_min_buff_size(int rate, int channels, int format) {
			// A positive minimum buffer size lets the AudioRecord be constructed at all.
			return 640;
		}

		@Implementation
		protected int native_setup(Object record, Object attributes, int[] rate, int channelMask, int channelIndexMask, int format,
				int size, int[] session, Parcel source, long nativeRecord, int history, int halFlags) {
			return AudioRecord.ERROR;
		}
	}

	@Test
	public void thePlayerGivesTheClipToTheSpeakerToItsEndOrUntilStopped() throws Throwable {
		script.line("$recorder start");
		recorded(600);
		// Speaker keeps every track ever made; tracks is the index of this test's first one.
		int tracks = Speaker.tracks().size();
		script.run(Arrays.asList("clip = $recorder stop", "player = new molo.media.VoicePlayer2 $clip", "$player start"));
		((Thread) script.value("$player")).join();
		short[] clip = samples((byte[]) script.value("$clip"));
		assertArrayEquals(clip, Speaker.tracks().get(tracks).samples());

		script.run(Arrays.asList("player = new molo.media.VoicePlayer2 $clip", "$player start", "wait 200", "$player stopPlay"));
		((Thread) script.value("$player")).join();
		int played = Speaker.tracks().get(tracks + 1).samples().length;
		// Stopped after 200 ms, the second track got some of the clip but not all of it.
		assertTrue(played > 0 && played < clip.length);
	}

	/** Waits until the recorder holds that many milliseconds of sound. */
	private void recorded(long millis) throws InterruptedException {
		while (recorder.getVoiceData().length < millis * 16) Thread.sleep(10);
	}

	private List<Object> names() {
		List<Object> names = new ArrayList<>();
		// Element 0 of each recorded call is the callback's name.
		for (Object[] call : calls) names.add(call[0]);
		return names;
	}

	public static short[] samples(byte[] bytes) {
		// Halving the length drops an odd trailing byte.
		short[] samples = new short[bytes.length / 2];
		ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
		return samples;
	}

	public static double correlation(short[] a, short[] b) {
		double ab = 0, aa = 0, bb = 0;
		for (int i = 0; i < Math.min(a.length, b.length); i++) {
			// Doubles keep the sums from overflowing: 32000 squared over thousands of samples is
			// far past the int range.
			ab += a[i] * (double) b[i];
			aa += a[i] * (double) a[i];
			bb += b[i] * (double) b[i];
		}
		// Covers only the shorter array's length; an all-zero array gives 0/0, which is NaN and
		// fails any greater-than check.
		return ab / Math.sqrt(aa * bb);
	}
}
