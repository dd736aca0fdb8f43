/*
 * Captures microphone audio, Speex-compresses it and collects the compressed frames into one byte
 * array. 開始錄音 resets state, opens an AudioRecord and starts a WorkerThread whose runnable reads
 * one 320-byte frame per run call, compresses it and gathers compressed frames in outputStream
 * until a batch is complete. Each complete batch is appended to mergedData. 停止 stops the worker,
 * releases the recorder and closes the stream, and only then does 取得錄音資料 hand back mergedData. The
 * started flag enforces that order and rejects a second start before 停止.
 */
package speex.zenbevo.waninspeex.impl;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import molo.media.IVoiceRecorderCallback;
import molo.media.Speex;

public class SpeexRecorder implements IVoiceRecorderCallback {
    // 單次處理的語音包數
    private static final int PACKETS_PER_BATCH = 4;
    // 原始音源緩衝區大小, 要與壓縮編碼的輸入長度相同
    // see Speex.壓縮()
    private static final int RAW_FRAME_SIZE = 320;

    /**
     * 此為音訊處理Class 實作 IThreadRunnable 介面,供獨立執行緒處理AudioRecord
     */
    private RecordThreadRunnable m_RecordThreadRunnable = new RecordThreadRunnable();
    /**
     * 錄音物件
     */
    private AudioRecord m_AudioRecord = null;
    /**
     * 錄音執行緒
     */
    private WorkerThread workerThread = null;
    /**
     * 用來存放音源資料的緩衝區
     * AudioRecord的read須提供緩衝區,固定320byte,這裡當作全域變數避免重複宣告
     */
    private byte[] rawAudio = new byte[RAW_FRAME_SIZE];
    /**
     * 壓縮後的語音資料
     */
    private byte[] compressedData = null;
    /**
     * 用來計算已擷取了多少包語音, PACKETS_PER_BATCH = 指定要擷取幾包
     */
    private int voicePacketCount = 0; // 計算 compressedData 讀入數量
    /**
     * 收集壓縮後的語音資料
     */
    private ByteArrayOutputStream outputStream = null;
    private List<byte[]> dataPackets = null;

    /**
     * 合併壓縮後的語音資料
     */
    private byte[] mergedData = null;

    /**
     * Set by 開始錄音 and cleared only by 停止; it stays true even when no recorder could be opened.
     */
    private boolean started = false;

    public SpeexRecorder() {
    }

    /**
     * 開始錄音
     */
    public void 開始錄音() {
        if (started) {
            Log.e("錄音器", "開始錄音() failed, 請先呼叫 停止()");
            return;
        }
        // Cleared so a new recording does not append to the previous one's data.
        mergedData = null;
        voicePacketCount = 0;
        started = true;
        //建立收集緩衝區
        outputStream = new ByteArrayOutputStream();
        //建立一個List，用來儲存語音資料包。
        dataPackets = new ArrayList<byte[]>();
        // 啟動麥克風
        m_AudioRecord = createAudioRecord();
        // 啟動執行緒
        if (m_AudioRecord != null) {
            // When createAudioRecord returns null no worker starts, but 停止 is still needed before
            // the next start.
            workerThread = new WorkerThread(m_RecordThreadRunnable);
            workerThread.啟動();
        }
    }

    /**
     * 停止錄音
     */
    public void 停止() {
        // The worker is stopped before the recorder it reads from is released.
        if (workerThread != null) {
            workerThread.停止();
            workerThread = null;
        }

        if (m_AudioRecord != null) {
            m_AudioRecord.release();
            m_AudioRecord = null;
        }

        // Compressed frames of a batch that was not yet complete are still in this stream and are
        // dropped here, not added to mergedData.
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (Exception e) {
            }
            outputStream = null;
        }

        started = false;
    }

    /**
     * 返回記錄的資料
     */
    public byte[] 取得錄音資料() {
        // Returns null while recording and also when no batch was completed.
        if (started) {
            Log.e("錄音器", "取得錄音資料() failed, 請先呼叫 停止()");
            return null;
        }

        return mergedData;
    }

    @Override
    public void start() {
    }

    @Override
    public void abort() {
    }

    /**
     * 產生 AudioRecord
     *
     * @return AudioRecord/null
     */
    private AudioRecord createAudioRecord() {
        // 取樣頻率
        final int sampleRates[] = {44100, 22050, 11025, 8000};
        AudioRecord audioRecord = null;
        // Only bufferSize depends on these loops: the recorder itself is built at 8000 Hz, mono,
        // 16-bit every time, so the first of the 16 rate, encoding and channel combinations whose
        // minimum size is not ERROR_BAD_VALUE and whose recorder initializes decides the buffer
        // size.
        for (int sampleRate : sampleRates) {

            int[] aEncoding = new int[]{AudioFormat.ENCODING_PCM_8BIT, AudioFormat.ENCODING_PCM_16BIT};
            for (int internalFormat : aEncoding) {
                // 音道
                int[] aChannels = new int[]{AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO};
                for (int channels : aChannels) {
                    try {
                        int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channels, internalFormat);
                        // 此組合可用時才建立
                        if (bufferSize != AudioRecord.ERROR_BAD_VALUE) {
                            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
                                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);

                            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                                return audioRecord;
                            }
                            // A recorder that failed to initialize is released before the next
                            // combination is tried.
                            audioRecord.release();
                        }
                    } catch (Exception e) {
                        Log.e("錄音器.java", "錄音器.createAudioRecord(): 尋找AudioFormat時異常:" + e.getMessage());
                    }
                }
            }
        }
        Log.e("錄音器.java", "錄音器.createAudioRecord(): 找不到符合的AudioFormat:");
        return null;
    }

    /**
     * 合併音源
     */
    private byte[] combineVoiceData(List<byte[]> array) {
        // Sums the lengths of dataPackets, then copies each packet into one array in list order;
        // an empty list gives null.
        if (dataPackets.size() == 0)
            return null;
        // 收集的資料總長度
        int batSize = 0;
        for (byte[] packet : dataPackets)
            batSize += packet.length;
        byte[] voiceBatch = new byte[batSize];
        int index = 0;
        Iterator<byte[]> iterator = dataPackets.iterator();
        while (iterator.hasNext()) {
            byte[] task = iterator.next();
            int taskLength = task.length;
            System.arraycopy(task, 0, voiceBatch, index, taskLength);
            index += taskLength;
        }
        return voiceBatch;
    }

    //-------------------------- 音訊處理執行緒 -----------------------------
    // 執行緒
    private class RecordThreadRunnable implements WorkerThread.IThreadRunnable {

        @Override
        public void start() {
            // 開始
            if (m_AudioRecord != null) {
                // Begins capture on the recorder opened in 開始錄音.
                m_AudioRecord.startRecording();
            }
        }

        @Override
        public void run() {
            if (m_AudioRecord == null)
                return;

            //取得從麥克風收到的原始音源資料
            try {
                /*
                 * read(byte[] audioData, int offsetInBytes, int sizeInBytes)
                 * 從此音訊輸入通道讀入緩衝區的指定資料.
                             audioData - 將獲取音訊資料的數組
                             offsetInBytes - 音訊資料在陣列audioData中的起始位置
                             sizeInBytes - 將要讀取的位元組數目.
                   Returns - 已讀取資料長度或ERROR_INVALID_OPERATION 或 ERROR_BAD_VALUE
                 */
                int countBytes = m_AudioRecord.read(rawAudio, 0, RAW_FRAME_SIZE);
                // A short read or an error code drops the whole frame, so only full 320-byte
                // frames reach the encoder.
                if (countBytes != RAW_FRAME_SIZE)
                    return;
                // 壓縮資料 rawAudio 是原始音源
                // see Speex.壓縮()
                compressedData = Speex.壓縮(rawAudio);
                // A null result mid-batch forces the count to 5 so the check below flushes the
                // partial batch: after 2 frames, a null sets 5 and those 2 frames are appended.
                // With no batch started it does nothing.
                if (null == compressedData) {
                    if (voicePacketCount > 0)
                        voicePacketCount = 5;
                }
                else {
                    // A batch closes after the fifth frame, because the flush test is count > 4.
                    voicePacketCount++;
                    // 將壓縮後的音源丟進buffer裏
                    outputStream.write(compressedData);
                }
                //收集到5個封包
                if (voicePacketCount > PACKETS_PER_BATCH) {
                    // reset for next batch
                    voicePacketCount = 0;

                    // toByteArray returns the batch's bytes so far, which are appended to
                    // everything recorded before.
                    byte[] compressedAudioData = outputStream.toByteArray();
                    mergedData = Util.mergeArray(mergedData, compressedAudioData);

                    Log.e("*****", "add包:" + String.valueOf(mergedData.length));
                    // Emptied so the next batch starts with no bytes.
                    outputStream.reset();
                }
            } catch (IOException e) {
                System.out.println("語音出錯" + e.getMessage());
            }

        }

        @Override
        public void stop() {
            // Stops capture without releasing the recorder; 停止 releases it.
            if (m_AudioRecord != null)
                m_AudioRecord.stop();
        }
    }

    @Override
    public void error(int code) {
    }

    @Override
    public void done(byte[] record, long timespan) {
    }

    @Override
    public void progress(long millis, double fraction) {
    }

    @Override
    public void done(byte[] record) {
    }
}
