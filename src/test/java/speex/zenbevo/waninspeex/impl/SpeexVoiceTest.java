/*
 * Tests the Speex voice path: SpeexRecorder capturing voice.wav through a Microphone stub and
 * keeping only the frames with speech, SpeexPlayer playing frames on one Speaker track per sender,
 * and Speex.壓縮 and Speex.解壓縮 at two quality settings. Frames are 20 ms, 160 16-bit samples or 320
 * raw bytes, and 28 bytes each once encoded at the default quality 6.
 */
package speex.zenbevo.waninspeex.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static molo.media.VoiceRecorder2Test.correlation;
import static molo.media.VoiceRecorder2Test.samples;

import android.media.AudioRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import molo.media.Speex;
import start.Script;
import stubs.Microphone;
import stubs.Speaker;

@RunWith(RobolectricTestRunner.class)
public class SpeexVoiceTest {
	@Test
	public void theRecorderKeepsTheSpokenFramesAndThePlayerPlaysThemOnATrackPerSender() throws Throwable {
		Script script = new Script();
		Microphone microphone = new Microphone("target/voice.wav");
		AudioRecord[] record = new AudioRecord[1];
		// The provider also keeps the AudioRecord it feeds, so the test can check later that the
		// recorder released it.
		ShadowAudioRecord.setSourceProvider(r -> {
			record[0] = r;
			return microphone;
		});
		script.run(Arrays.asList("recorder = new speex.zenbevo.waninspeex.impl.SpeexRecorder", "$recorder 開始錄音"));
		// Right after starting, no frames are kept yet, so the data is null.
		assertNull(script.line("$recorder 取得錄音資料"));
		script.run(Arrays.asList("wait 3500", "$recorder 停止"));
		assertEquals(AudioRecord.STATE_UNINITIALIZED, record[0].getState()); // the microphone let go
		byte[] frames = (byte[]) script.line("frames = $recorder 取得錄音資料");

		// 3.5 s heard: the 2.9 s sentence (145 frames) is kept; the silence after it is not.
		assertEquals(0, frames.length % 28);
		assertTrue(frames.length / 28 >= 130 && frames.length / 28 <= 150);

		int tracks = Speaker.tracks().size();
		// part is the first 840 bytes, 30 frames, and bob starts at byte 2800, frame 100; alice
		// plays twice on the same track, so only two new tracks appear.
		script.run(Arrays.asList("player = new speex.zenbevo.waninspeex.impl.SpeexPlayer",
				"part = java.util.Arrays copyOfRange $frames 0 840",
				"$player 播放 $part 0 \"alice\"", "$player 播放 $frames 2800 \"bob\"", "wait 1000",
				"$player 播放 $part 0 \"alice\"", "wait 1000"));
		assertEquals(tracks + 2, Speaker.tracks().size());
		for (Speaker track : Speaker.tracks().subList(tracks, tracks + 2)) {
			short[] played = track.samples();
			int sound = 0;
			for (short s : played) if (s != 0) sound++;
			// Each track must have more than 20 frames' worth, 3200 samples, that are non-zero.
			assertTrue(sound > 20 * 160);
			assertEquals(8004, track.rate());
		}

		// Each sender's player let go: its track is given nothing more.
		script.run(Arrays.asList("$player 釋放 \"alice\"", "$player 釋放 \"bob\"", "wait 100"));
		// Adds up what both tracks received after release; 200 ms later the total must be
		// unchanged.
		int given = Speaker.tracks().get(tracks).samples().length + Speaker.tracks().get(tracks + 1).samples().length;
		Thread.sleep(200);
		assertEquals(given, Speaker.tracks().get(tracks).samples().length + Speaker.tracks().get(tracks + 1).samples().length);
	}

	@Test
	public void framesCarryTheVoiceAtTheQualitySetAndSilenceGivesNone() throws Exception {
		byte[] wav = Files.readAllBytes(Paths.get("target/voice.wav"));
		byte[] silence = new byte[320];
		// Ten silent frames go in first; by the eleventh, silence gives null.
		for (int i = 0; i < 10; i++) Speex.壓縮(silence);
		assertNull(Speex.壓縮(silence));

		// Only whole 320-byte frames after the 44-byte header count; a remainder is left out.
		int n = (wav.length - 44) / 320;
		short[] heard = samples(Arrays.copyOfRange(wav, 44, 44 + n * 320)), decoded = new short[n * 160];
		for (int f = 0; f < n; f++) {
			byte[] raw = Arrays.copyOfRange(wav, 44 + f * 320, 364 + f * 320);
			byte[] frame = Speex.壓縮(raw);
			// A frame judged silent is skipped, leaving zeros in decoded at its place.
			if (frame == null) continue;
			assertEquals(28, frame.length);
			short[] pcm = new short[160];
			Speex.解壓縮(frame, pcm);
			System.arraycopy(pcm, 0, decoded, f * 160, 160);
		}
		// The denoiser and the codec delay the voice by 240 samples.
		double best = 0;
		// Lags up to 399 cover the 240-sample delay; the best correlation must pass 0.7.
		for (int lag = 0; lag < 400; lag++) best = Math.max(best, correlation(heard, Arrays.copyOfRange(decoded, lag, decoded.length)));
		assertTrue(best > 0.7);

		// Both the field and changeQuality are set; the finally block restores 6 so later tests
		// get 28-byte frames.
		Speex.a目前壓縮品質 = 4;
		Speex.changeQuality(4);
		try {
			// Bytes 4044 to 4364 are the frame 250 ms in, 4000 bytes after the header; at quality
			// 4 it encodes to 20 bytes.
			byte[] frame = Speex.壓縮(Arrays.copyOfRange(wav, 4044, 4364));
			assertEquals(20, frame.length);
			Speex.close();
			// After close and open the quality has to be set again, and encoding still works.
			Speex.open();
			Speex.changeQuality(4);
			assertNotNull(Speex.壓縮(Arrays.copyOfRange(wav, 4044, 4364)));
		} finally {
			Speex.a目前壓縮品質 = 6;
			Speex.changeQuality(6);
		}
	}
}
