/*
 * Records 16-bit mono PCM at 8000 Hz from the microphone on a background thread, adding each full
 * 320-byte read to a temporary byte stream. On stop it normalizes the volume of the whole
 * recording and hands the bytes to a callback. The volatile status field is the only signal
 * between the caller's thread and the recording thread: start() launches a thread, suspend() and
 * stop() change the status, and the thread's loop exits once the status is no longer recording. A
 * suspended recording keeps its stream and elapsed time, so a later start() resumes it and a later
 * stop() finishes it on the caller's thread.
 */
package molo.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;

public class VoiceRecorder2 {
    
    /**
     * Holds the raw little-endian samples as they are read; start() from READY replaces it, and
     * clearBufferStream(), clearData() or a failure in the recording thread set it to null.
     */
    private ByteArrayOutputStream m_OutputTempStream; //錄製暫存檔
    /**
     * Receives only the normalized copy that encodeWhole() writes when a recording is finished.
     */
    private ByteArrayOutputStream m_OutputStream; //最終檔案存放點


    //錄音狀態
    final int STATES_READY = 0;
    /**
     * Only RECORDING keeps the read loop running. On leaving the loop, STOPPING makes the thread
     * build and deliver the result, ABORT makes it discard the data, and SUSPEND makes it exit
     * while keeping the data for a later start() or stop().
     */
    final int STATES_RECORDING = 1;
    final int STATES_SUSPEND = 2;
    final int STATES_STOPPING = 3;
    final int STATES_ABORT = 4;

    //錄音狀態記錄
    private volatile int m_iStatus = STATES_READY;

    // 錄音品質
    private int m_iQuality = 8;

    // 錄音的取樣頻率
    private int m_SampleRate = 8000;

    // 每次讀取的 byte 長度。
    private int m_iByteLength = 320; 
    // 每次讀取的 short 長度。
    private int m_iShortLength = 160;
    /**
     * 最大錄製時間，單位毫秒,預設 = 60秒
     */
    private long m_lMaxRecordTime = 60000;
    // 錄製時間，單位毫秒
    private long m_lConsumedTime = 0;


    // 錄音執行緒
    private RecordingThread m_RecordingThread = null;
    
    /**
     * Called without a null check: the recording thread calls start, progress, done and abort; the
     * caller's thread calls error, and calls done when stop() finishes a suspended recording.
     */
    public IVoiceRecorderCallback m_Callback; 
    /**
     * 錄音經音量調整後的最終結果。
     */
    public byte[] m_arbtResult;


    boolean m_bAbort = false; // 放棄存檔旗標
    
    /**
     * 音量的最小頻率
     */
    public int m_minimumFrequency = 60; 
    
    /**
     * 調整係數
     */
    public float m_adjustmentMagnification = 6;
    public VoiceRecorder2( IVoiceRecorderCallback a_Callback )
    {
        m_Callback = a_Callback;

        // start() replaces both streams when it begins from READY, so these first instances only
        // matter for getVoiceData() before any recording.
        m_OutputTempStream = new ByteArrayOutputStream(); //錄製暫存檔
        m_OutputStream = new ByteArrayOutputStream(); //最終檔案存放點

    }
    
    /**
     * Scratch buffers, allocated again on every encodeWhole() call and sized from the whole
     * recording.
     */
    byte[] encodeAudioData = null;
    short[] arsRecordAudioData = null ;
    /**
     * Loop counter shared by toShort() and toByte(), so after either call it holds the number of
     * samples processed.
     */
    int sampleIndex;
    float in_vol = 90;

    
    /**
     * Normalizes one chunk on its own. data must hold at least twice samples.length bytes, and
     * bytes must have room for as many; samples is overwritten. The volume reference comes from
     * this chunk alone, unlike encodeWhole().
     */
    public void encode( byte[] data, byte[] bytes, short[] samples )
    {
        // 要2的 short; 每2的 byte 變成1的 short
        toShort( data, samples );

        // ------音頻調整-------//
        soundAdjustment( samples );

        // 把 short[] 轉回 byte[]
        toByte( samples, bytes );
    }
    // 把整個音檔轉換後再轉出編碼檔
    public void encodeWhole( byte[] data )
    {
        // Integer division drops a trailing odd byte: for 5 bytes, 2 samples are converted and the
        // fifth output byte stays 0.
        arsRecordAudioData = new short[data.length / 2]; // 要2的 short; 
        encodeAudioData = new byte[data.length]; // 還是一樣的長度
        
        // 要2的 short; 每2的 byte 變成1的 short
        toShort( data, arsRecordAudioData );

        // ------音頻調整-------//
        soundAdjustment( arsRecordAudioData );

        // 把 short[] 轉回 byte[]
        toByte( arsRecordAudioData, encodeAudioData );
        // The IOException that write(byte[]) declares is only logged. The stream keeps
        // accumulating across calls until clearBufferStream() closes and nulls it.
        try {
            // 將可匯出的最終 pcm 檔 寫入匯出檔案串流中
            m_OutputStream.write( encodeAudioData );
            
        } catch ( IOException ex ) {
            Log.d( "zenbevo", "output error" );
        }
    }
    /*
     * 音量調整：以最大、最小各 10 個樣本的平均值將音量正規化
     */
    public void soundAdjustment( short[] samples )
    {
        // Keeps the ten largest and the ten smallest sample values seen. It uses the larger of the
        // top average and the negated bottom average as the reference level, then maps every
        // sample to its ratio to that level times 32000, clamped to full scale.
        int maxSize = 10;
        int max = 0;
        short[] minLocal = new short[maxSize];
        short[] maxLocal = new short[maxSize];
        // Slots start at ±32767, so if fewer than ten samples enter a set, the leftover
        // placeholders pull its average toward full scale.
        for ( int j = 0; j < maxSize; j++ ) {
            minLocal[j] = Short.MAX_VALUE;
            maxLocal[j] = (short) -Short.MAX_VALUE;
        }
        int maxIndex, minIndex;
        maxIndex = minIndex = 0;
        // Each threshold is the weakest member of its set: a sample must beat the smallest of the
        // ten maxima, or fall below the largest of the ten minima, to enter.
        short tmpMaxLoc = (short) -Short.MAX_VALUE;
        short tmpMinLoc = Short.MAX_VALUE;
        for ( int i = 0; i < samples.length; i++ ) {
            // The new value overwrites the slot at maxIndex, which points at the set's smallest
            // entry, and the rescan finds the next smallest slot. E.g. with the smallest maximum
            // 500 in slot 3, a sample of 900 replaces slot 3.
            if ( tmpMaxLoc < samples[i] ) {
                maxLocal[maxIndex] = samples[i];
                maxIndex = 0;
                for ( int j = 0; j < maxSize; j++ ) {
                    if ( maxLocal[j] < maxLocal[maxIndex] )
                        maxIndex = j;
                }
                tmpMaxLoc = maxLocal[maxIndex];
            } else if ( tmpMinLoc > samples[i] ) {
                tmpMinLoc = samples[i];
                minLocal[minIndex] = samples[i];
                minIndex = 0;
                for ( int j = 0; j < maxSize; j++ ) {
                    if ( minLocal[j] > minLocal[minIndex] )
                        minIndex = j;
                }
                tmpMinLoc = minLocal[minIndex];
            }
        }
        //取最大、最小樣本的平均
        int locsAvrg = 0;
        int minlocsAvrg = 0;
        // Ten shorts sum to at most ±327,670, well inside int range.
        for ( int j = 0; j < maxSize; j++ ) {
            locsAvrg += maxLocal[j];
            minlocsAvrg += minLocal[j];
            Log.d( "zenbevoVoice", "( " + minLocal[j] + "," + maxLocal[j] + " )" );
        }
        // Integer division truncates toward zero: a sum of 12,345 gives an average of 1,234.
        locsAvrg /= maxSize;
        minlocsAvrg /= maxSize;

        // E.g. a top average of 9,000 and a bottom average of -12,000 give a reference of 12,000,
        // so the louder side sets the scale.
        max = locsAvrg > -minlocsAvrg ? locsAvrg : -minlocsAvrg;
        Log.d( "zenbevoVoice", "( size: " + samples.length + "," + maxSize + " ) [" + max + "," + minlocsAvrg + "]" );

        for ( int i = 0; i < samples.length; i++ ) {
            // A reference of 0 gives NaN for zero samples, which casts to 0, and ±Infinity for the
            // others, which the clamps turn into ±1.
            double ratio = (double) samples[i] / (double) max;

            if ( ratio > 1 )
                ratio = 1;
            if ( ratio < -1 )
                ratio = -1;

            // With a reference of 8,000, a sample of 4,000 becomes 16,000 and one of 12,000 is
            // clamped to 32,000.
            samples[i] = (short) ( ratio * 32000 );
        }
    }
    /**
     * 
     * @param data   byte[] source
     * @param samples short[] destination
     */
    public void toShort( byte[] data, short[] samples )
    {
        // 把 byte[] 轉換回 short[]
        if ( data == null ) {
            // A null source leaves samples untouched.
            return;
        }
        for ( sampleIndex = 0; sampleIndex < samples.length; sampleIndex++ ) {
            int index = sampleIndex * 2;
            // Little-endian: the byte at the even index is the low half, so bytes 0x34, 0x12 give
            // 0x1234. data must hold at least 2 × samples.length bytes.
            samples[sampleIndex] = (short) ( ( ( data[index + 1] & 0xFF ) << 8 ) | ( ( data[index] & 0xFF ) << 0 ) );
        }

    }

    /**
     * @param samples short[] source
     * @param bytes   byte[] destination     
     */
    public void toByte( short[] samples, byte[] bytes )
    {
        if ( samples == null ) {
            return;
        }
        for ( sampleIndex = 0; sampleIndex < samples.length; sampleIndex++ ) {
            // Writes the low byte first, the exact inverse of toShort(); bytes needs room for 2 ×
            // samples.length entries.
            bytes[2 * sampleIndex] = (byte) ( samples[sampleIndex] & 0xff );
            bytes[2 * sampleIndex + 1] = (byte) ( ( samples[sampleIndex] >> 8 ) & 0xff );
        }
    }
    
    /**
     * 開始錄製
     */
    public void start()
    {
        // From READY a fresh recording begins: the abort flag, elapsed time, both streams and the
        // previous result are reset before the thread starts.
        if ( m_iStatus == STATES_READY ) {
            // 重設旗標
            m_bAbort = false;
            // 重設錄音時長
            m_lConsumedTime = 0;
            // 重設 byte 串流
            m_OutputTempStream = new ByteArrayOutputStream();
            m_OutputStream = new ByteArrayOutputStream();
            // 更新錄音狀態
            m_iStatus = STATES_RECORDING;
            // 清空最終 byte
            m_arbtResult = null;
            // Waits for any previous thread's run() to return before a new thread is created.
            waitForThreadStop( m_RecordingThread );
            m_RecordingThread = null;
            m_RecordingThread = new RecordingThread();
            m_RecordingThread.start();
        } else if ( m_iStatus == STATES_SUSPEND ) {
            // Resuming keeps the streams and m_lConsumedTime. The new thread adds to the same data
            // and continues both the time count and the maximum-time check.
            m_iStatus = STATES_RECORDING;
            m_arbtResult = null;
            waitForThreadStop( m_RecordingThread );
            m_RecordingThread = null;
            m_RecordingThread = new RecordingThread();
            m_RecordingThread.start();
        } else {
            // Any other status (recording, stopping or aborting) is refused with error code 0, and
            // no thread is started.
            m_Callback.error( 0 );
        }
    }

    /**
     * 中止 
     */
    public void suspend()
    {
        // Only sets the status. The thread notices on its next loop pass, adds its segment time,
        // releases the microphone and exits without delivering a result.
        m_iStatus = STATES_SUSPEND;
    }

    /**
     * 停止
     * @return 錄音結果
     */
    public byte[] stop()
    {
        // Either nothing was recorded, or the thread already finished on its own (maximum time
        // reached, or a failure) and left READY, so there is no new result.
        if ( m_iStatus == STATES_READY ) {
            return null;
        }

        // A running thread sees STOPPING, leaves its loop and builds the result itself before the
        // join below returns. A suspended thread has already exited, so its finish() is then
        // called on this caller's thread.
        if ( m_iStatus == STATES_RECORDING || m_iStatus == STATES_SUSPEND ) {
            // 設定當前錄音狀態為 停止
            m_iStatus = STATES_STOPPING;
        }
        // 等當前執行緒結束
        waitForThreadStop( m_RecordingThread );
        // A thread that ended on suspend left the finishing to this stop. One that finished by itself (at the
        // 60 s cap) left nothing: the recorder is ready again.
        if ( m_iStatus == STATES_STOPPING && m_RecordingThread != null && m_RecordingThread.m_bSuspended )
            m_RecordingThread.finish();
        else if ( m_iStatus == STATES_STOPPING )
            m_iStatus = STATES_READY;
        // 指定為空
        m_RecordingThread = null;
        // 回傳
        return m_arbtResult;
    }

    /**
     * Blocks the caller until the thread's run() returns. An interruption is swallowed, so the
     * wait can end early without notice.
     */
    private void waitForThreadStop( Thread a_Thread )
    {
        if ( a_Thread == null ) {
            return;
        }
        try {
            a_Thread.join();
        } catch ( Exception ex ) {
        }
    }

    // 回傳當前錄音時長 (已錄時長)
    public long getRecordTime()
    {
        // m_lConsumedTime grows only when the thread leaves its loop, so during recording this
        // excludes the segment in progress.
        return m_lConsumedTime;
    }

    // 儲存錄音結果
    public byte[] getSaveData()
    {
        // Holds the normalized bytes after a finished recording; start() sets it to null.
        return m_arbtResult;
    }
    // 回傳錄音暫存結果
    public byte[] getVoiceData()
    {
        // Returns a copy of the raw, unnormalized bytes recorded so far, or null once the stream
        // has been dropped.
        if ( m_OutputTempStream != null ) {
            return m_OutputTempStream.toByteArray();
        } else {
            return null;
        }
    }

    /**
     * 清空 byte array stream
     */
    public void clearData()
    {
        // Closing a ByteArrayOutputStream leaves its data readable. The null assignment below is
        // what drops the bytes, after which getVoiceData() returns null.
        try {
            m_OutputTempStream.flush();
            m_OutputTempStream.close();
        } catch ( Exception ex2 ) {
            Log.e( "", ex2.toString() );
        }
        m_OutputTempStream = null;
    }

    // 執行錄音
    class RecordingThread extends Thread
    {
        // Whether the thread ended on a suspend, leaving its finishing to stop().
        boolean m_bSuspended = false;

        public RecordingThread()
        {
        }

        /**
         * Opens the microphone and reads 320-byte blocks while the status is RECORDING. Each full
         * block counts 20 ms toward the progress reports and the maximum time. Afterwards the
         * thread releases the recorder and runs finish() for the status it stopped on. Any
         * exception drops the raw stream and returns to READY without a callback.
         */
        public void run()
        {
            // 宣告錄音器
            AudioRecord recorder = null;

            try {
                // 建立 16 bit 的來源內容
                int bufferReadResult;
                // 320 bytes are 160 16-bit samples, which at 8000 Hz is 20 ms of audio.
                byte[] buffer = new byte[m_iByteLength];
                // 輸出時用的空陣列
                byte[] outMessage = new byte[m_iByteLength];
                short[] shortData = new short[m_iShortLength];
                // 計算本次錄音時間用的參數
                long iEnd = ( new Date() ).getTime();
                long iStart = ( new Date() ).getTime();
                // iOldTime is the last whole second already reached. Resuming at 2,340 ms sets it
                // to 2,000, so the first report comes at 3,000 ms total, after 33 reads.
                long iThisRecordTime = 0, iOldTime = m_lConsumedTime / 1000 * 1000;

                // 求最小緩衝區
                int iBufferSize = AudioRecord.getMinBufferSize(
                    m_SampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT
                );
                recorder = new AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    m_SampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, iBufferSize
                );
                recorder.startRecording();

                // 回音消除
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
                    // Each effect is attached to the recorder's session only if the device reports
                    // it available and create() returns an instance.
                    if ( AcousticEchoCanceler.isAvailable() ) {
                        AcousticEchoCanceler echoCanceler =
                                AcousticEchoCanceler.create( recorder.getAudioSessionId() );
                        if ( echoCanceler != null ) {
                            echoCanceler.setEnabled( true );
                        }
                    }
                }

                // 音訊增益
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
                    if ( AutomaticGainControl.isAvailable() ) {
                        AutomaticGainControl automaticGainControl = AutomaticGainControl.create(
                            recorder.getAudioSessionId() );
                        if ( automaticGainControl != null ) {
                            automaticGainControl.setEnabled( true );
                        }
                    }
                }

                // 抑制噪音優化器
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
                    if ( NoiseSuppressor.isAvailable() ) {
                        NoiseSuppressor noiseSuppressor = NoiseSuppressor.create(
                            recorder.getAudioSessionId() );
                        if ( noiseSuppressor != null ) {
                            noiseSuppressor.setEnabled( true );
                        }
                    }
                }
                // 通知回調當前有啟用錄音功能
                m_Callback.start();
                Log.d( "", "開始錄音" );
                // The status is checked before each read, so a change by suspend(), stop() or the
                // time limit takes effect before the next block.
                do {
                    // 如果已不在錄音狀態
                    if ( m_iStatus != STATES_RECORDING ) {
                        // 如果目的不是要放棄存檔
                        if ( m_iStatus != STATES_ABORT )
                            // 累計以錄時長 
                            m_lConsumedTime += iThisRecordTime;
                        // Under ABORT the segment time is not added, because the recording is
                        // discarded.
                        break;
                    }
                    // 如果：錄音完整讀進 buffer (目前暫存的byte檔)
                    if ( ( bufferReadResult = recorder.read( buffer, 0, m_iByteLength ) ) == m_iByteLength ) {
                        // Only full reads are kept. A short read or an error code skips both the
                        // write and the 20 ms step, and the loop reads again.
                        if ( bufferReadResult == m_iByteLength ) {
                            // 把 buffer (目前暫存的byte檔) 值填入 outMessage 中
                            for ( int i = 0; i < m_iByteLength; i++ )
                                outMessage[i] = buffer[i];

                            if ( bufferReadResult == m_iByteLength ) {
                                // 將 outMessage 全部寫入暫存串流
                                m_OutputTempStream.write( outMessage );
                            }
                        }

                        // 每次完整讀取計為 20ms
                        iEnd += 20;
                        // E.g. after 50 full reads the segment time is 1,000 ms.
                        iThisRecordTime = iEnd - iStart;
                        // Total time including earlier segments. It drives the one-second report
                        // interval and is the first progress value; the fraction passed with it
                        // uses only this segment's time.
                        long iTempThisRecordTime = m_lConsumedTime + iThisRecordTime;

                        // 距上次回報已滿 1 秒時回報進度
                        if ( iTempThisRecordTime - iOldTime >= 1000 ) {

                            // 除錯
                            Log.d( "zenbevo", "已錄時間 : " + m_lConsumedTime );
                            Log.d( "zenbevo", "錄製時間 : " + iThisRecordTime );
                            Log.d( "zenbevo", "已錄時間 + 錄製時間: " + iTempThisRecordTime );

                            // 回調 ( 已耗用時長, 當前錄製時長佔最大時長的比例 )
                            m_Callback.progress( m_lConsumedTime + iThisRecordTime, iThisRecordTime * 1.0 / m_lMaxRecordTime );
                            // 紀錄本次回報的時間
                            iOldTime = iTempThisRecordTime;
                        }
                    }
                    /*
                     * 超過最大上限時間，自動停止
                     */
                    if ( m_lConsumedTime + iThisRecordTime >= m_lMaxRecordTime ) {
                        // With the 60,000 ms maximum, a fresh recording reaches this after 3,000
                        // full reads. The loop leaves on its next pass and finish() delivers the
                        // result from this thread.
                        Log.d( "zenbevo", "超過最大時間 : " + m_lMaxRecordTime );
                        m_iStatus = STATES_STOPPING;
                    }
                } while ( true );

                // The microphone is released before finish() normalizes the recording.
                recorder = closeRecorder( recorder );
            } catch ( Exception a_Ex ) {
                // 紀錄錯誤對象
                Log.e( "", a_Ex.toString() );
                // After a failure the raw data is dropped and READY is set, so finish() below does
                // nothing and no callback reports the failure.
                m_OutputTempStream = null;
                recorder = closeRecorder( recorder );
                m_iStatus = STATES_READY;
            }
            // Records whether the thread left on a suspend, which is when stop() later calls
            // finish() itself.
            m_bSuspended = m_iStatus == STATES_SUSPEND;
            finish();
        }

        /**
         * Acts on the current status. Under ABORT it reports abort and drops both streams. Under
         * STOPPING it normalizes the whole raw recording, stores and delivers the result, then
         * drops the streams. Under any other status it does nothing. It runs on the recording
         * thread, or on stop()'s caller thread for a suspended recording.
         */
        void finish()
        {
            Log.d( "zenbevo", "準備收尾 : " );
            // 如果目的是放棄存檔
            if ( m_iStatus == STATES_ABORT ) {
                m_Callback.abort();
                clearBufferStream();
                // 設定當前錄音狀態為 空閒
                m_iStatus = STATES_READY;
            }
            // 如果，目的是要立即中止並將匯出檔
            else if ( m_iStatus == STATES_STOPPING ) {
                // 將暫存資料流轉換成正式的匯出 byte
                m_arbtResult = m_OutputTempStream.toByteArray();
                // 將整個音檔做音量調整，並寫入到最終檔案流
                encodeWhole( m_arbtResult );
                // The raw bytes are replaced by the normalized copy, so m_arbtResult and stop()
                // give the adjusted audio.
                m_arbtResult = m_OutputStream.toByteArray(); 

                // 錄音完成，並將結果回傳
                m_Callback.done( m_arbtResult );
                // 清空錄音暫存內容
                if ( m_arbtResult != null ) {
                    // After this, getVoiceData() returns null until a start() from READY creates
                    // new streams.
                    clearBufferStream();
                } else {
                    m_Callback.abort();
                }
                // 設定當前錄音狀態為 空閒
                m_iStatus = STATES_READY;
            }

        }

        private AudioRecord closeRecorder( AudioRecord a_Rec )
        {
            // Returns null so the caller can clear its own reference. A record that could not be made, or not
            // initialized (no microphone permission), has nothing to stop.
            if ( a_Rec == null )
                return null;
            if ( a_Rec.getState() == AudioRecord.STATE_INITIALIZED )
                a_Rec.stop();
            a_Rec.release();
            return null;
        }

        /**
         * Drops both streams after a result or an abort; the null assignments free the data, since
         * close() leaves these streams' contents in place.
         */
        private void clearBufferStream()
        {
            try {
                m_OutputTempStream.flush();
                m_OutputTempStream.close();

                m_OutputStream.flush();
                m_OutputStream.close();
            } catch ( Exception ex2 ) {
                Log.e( "", ex2.toString() );
            }
            m_OutputTempStream = null;
            m_OutputStream = null;
        }
    }

}
