/*
 * Turns Speex-compressed byte buffers into 16-bit PCM and plays them through one AudioTrack per
 * key. 播放 decodes frames on the caller's thread and queues each result on the PlaybackThread that
 * playbackMap holds for the key, creating and starting one if needed. That thread drains its queue
 * into its track, trimming and shortening frames when the queue backs up and writing silence when
 * it is empty. 釋放 removes the key's thread from the map and clears its running flag, after which
 * the thread frees its track.
 */
package speex.zenbevo.waninspeex.impl;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import molo.media.Speex;

/**
 * Decoding runs on the caller's thread and playback on one PlaybackThread per key. The same key
 * reuses the same thread and queue until 釋放(key).
 */
public class SpeexPlayer {
    /** 靜音音源 */
    private static short[] silence5ms = new short[40];
    private static short[] silence20ms = new short[160];

    /**
     * 播放執行緒集合
     */
    private ConcurrentHashMap<Object, PlaybackThread> playbackMap = new ConcurrentHashMap<Object, PlaybackThread>();

    /**
     * 在呼叫端執行緒解壓縮語音資料，
     * 再交給對應的播放執行緒播放
     *
     * @param data     傳送的資料
     * @param startPos 開始取出資料位置
     * @param key      播放執行緒對應的對象
     */
    public void 播放(byte[] data, int startPos, Object key) {
        PlaybackThread playbackThread;

        // The lookup and the put share one lock, so two callers with a new key cannot each create
        // and start a thread for it.
        synchronized (playbackMap) {
            if (playbackMap.containsKey(key)) {
                // 取出已存在的播放執行緒
                playbackThread = playbackMap.get(key);
            } else {
                //建立新的播放執行緒
                playbackThread = new PlaybackThread(key);
                playbackMap.put(key, playbackThread);
            }
        }
        // The read cursor lives on the thread object and is reset to startPos on every call.
        playbackThread.a目前讀取 = startPos;

        //解壓縮都在這個執行緒執行
        try {
            while (true) {
                if (playbackThread.a目前讀取 >= data.length)
                    break;
                // Decoding stops when less than one whole frame is left, so trailing bytes are
                // dropped: with a 20-byte frame, 50 bytes and startPos 0, frames at 0 and 20 are
                // decoded and the 10 bytes at 40 are ignored.
                if (data.length < playbackThread.a目前讀取 + Speex.encodedSizes[Speex.a目前壓縮品質]) {
                    break;
                } else {
                    // The current quality picks both the frame length and the matching scratch
                    // buffer in a壓縮包, so it must stay within that array's seven slots; any
                    // exception here ends decoding for this call silently.
                    System.arraycopy(data, playbackThread.a目前讀取, playbackThread.a壓縮包[Speex.a目前壓縮品質], 0, Speex.encodedSizes[Speex.a目前壓縮品質]);

                    //解壓縮
                    short[] 播放資料 = new short[160];
                    // Each frame gets a new array because the queue keeps the reference until the
                    // thread plays it; reusing one array would overwrite frames still waiting.
                    Speex.解壓縮(playbackThread.a壓縮包[Speex.a目前壓縮品質], 播放資料);

                    //丟進佇列
                    playbackThread.播放音源(播放資料);

                    //下個迴圈的開始位置
                    playbackThread.a目前讀取 += Speex.encodedSizes[Speex.a目前壓縮品質];
                }
            }
        } catch (Exception ex) {
            // 忽略解壓縮時的錯誤
        }
    }

    /**
     * 停止 key 對應的播放執行緒並釋放其音軌，之後同一 key 的 播放 會建立新的執行緒
     *
     * @param key 播放執行緒對應的對象
     */
    public void 釋放(Object key) {
        PlaybackThread playbackThread;
        synchronized (playbackMap) {
            // Removing under the lock means a later 播放 with this key builds a new thread instead
            // of reusing the stopping one.
            playbackThread = playbackMap.remove(key);
        }
        if (playbackThread != null)
            playbackThread.釋放();
    }

    /**
     * 一個播放執行緒
     */
    public class PlaybackThread extends Thread {
        /**
         * Created and released only inside run, on the playback thread itself.
         */
        private AudioTrack Audio = null;

        /**
         * 開關
         */
        private volatile boolean running = true;

        /**
         * 目前讀取位置
         */
        public int a目前讀取;

        /**
         * 儲存解壓縮後待播放的資料
         */
        public ConcurrentLinkedQueue<short[]> c撥放 = new ConcurrentLinkedQueue<short[]>();

        /**
         * One compressed-frame buffer per quality level, indexed by Speex.a目前壓縮品質.
         */
        public byte[][] a壓縮包 = new byte[][]{
                new byte[6], new byte[10], new byte[15], new byte[20], new byte[20], new byte[28], new byte[28]};
        public Object key;
        public long m最後撥放時間;

        /**
         * The thread starts from the constructor, so run begins before 播放 has stored it in the
         * map.
         */
        public PlaybackThread(Object key) {
            this.key = key;
            this.m最後撥放時間 = new Date().getTime();
            //立即啟動
            this.start();
        }

        /**
         * 將短數組丟進播放佇列
         */
        public void 播放音源(short[] pcm) {
            // Locking on the queue keeps an add from interleaving with the trimming and removal
            // done in run.
            synchronized (this.c撥放) {
                this.c撥放.add(pcm);
            }
        }

        /**
         * 釋放資源
         */
        public void 釋放() {
            //切換結束開關
            running = false;
        }

        @Override
        public void run() {
            int bufferSize = AudioTrack.getMinBufferSize(8004, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            this.Audio = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 8004, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
            this.Audio.play();

            // AudioTrack.write blocks in stream mode, so writing 40 samples of silence while idle
            // paces the loop; once running is false the loop ends and the track is flushed,
            // stopped and released.
            while (running) {
                //開始播放前尋找可用播放源
                if (this.c撥放.size() > 0) {
                    //佇列過長時丟棄較舊的資料
                    if (this.c撥放.size() > 40) {
                        synchronized (this.c撥放) {
                            // Removes the oldest size-40 frames, keeping the newest 40: with 45
                            // queued, 5 are removed, and the next take leaves 39.
                            for (this.index = this.c撥放.size() - 40; this.index > 0; this.index--) {
                                this.c撥放.remove();
                            }
                        }
                    }

                    //取出可播放資料
                    synchronized (this.c撥放) {
                        this.playBuffer = this.c撥放.remove();
                    }

                    //佇列仍有積壓時，每32個取樣去掉末端取樣以縮短播放
                    if (this.c撥放.size() > 15) {
                        // The clamp to 1 makes the cut one sample per step whenever more than 15
                        // frames wait, so each 32-sample step keeps 31: a 160-sample frame becomes
                        // five 31-sample pieces, 155 samples written.
                        this.shortenCount = this.c撥放.size() - 15;
                        if (this.shortenCount > 1)
                            this.shortenCount = 1;
                        this.shortenedBuffer = new short[0];
                        for (this.index = 0; this.index < playBuffer.length; this.index += 32) {
                            this.shortenedBuffer = Util.mergeArray(this.shortenedBuffer, Util.cutArray(playBuffer, this.index, 32 - this.shortenCount));
                        }
                        Audio.write(this.shortenedBuffer, 0, this.shortenedBuffer.length);
                    } else {
                        //直接播放
                        Audio.write(playBuffer, 0, playBuffer.length);
                    }

                    // Updated only when real audio was written, not for silence.
                    this.m最後撥放時間 = new Date().getTime();
                } else {
                    Audio.write(silence5ms, 0, silence5ms.length);
                }
            }

            //清空buffer
            Audio.flush();
            //停止
            Audio.stop();
            //釋放底層資源
            Audio.release();
            //去除引用，GC自動回收.
            this.Audio = null;
        }

        /**
         * Scratch fields used only by run on this thread.
         */
        private int index;
        private short[] shortenedBuffer;
        private int shortenCount;
        private short[] playBuffer;
    }
}
