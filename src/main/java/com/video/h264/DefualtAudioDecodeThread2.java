/*
 * Runs on its own audio-priority thread. It pulls audio frames from a PlayerCore, decodes each one
 * by codec type into 16-bit mono PCM and writes the PCM to an AudioTrack, and it can also feed the
 * display's mp4make recorder. decodeLoop polls while ThreadisTrue holds and decodes only while
 * GetPlayerState() returns 1. When it returns, run releases the AMR and AAC decoders, the track
 * and the AAC encoder. The loop reads and writes PlayerCore fields such as audiotype,
 * PlayerSamplingRate, voicePause and the recording flags on every frame. The time stamp of the
 * last written frame is exposed through getDisplayTimeStamps.
 */
package com.video.h264;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Process;
import android.util.Log;

import com.Player.Core.PlayerCore;
import com.Player.Source.TSourceFrame;
import com.audio.adpcmdec;
import com.audio.amrnbdec;
import com.audio.amrwbdec;
import com.audio.g711adec;
import com.audio.junjiadpcmdec;
import com.teldano.aacDecode;
import com.teldano.aacEncode;
import com.stream.WebRtc;

import java.nio.ByteBuffer;

/**
 * Decoders, encoder and track are created lazily on the first frame that needs them and reused for
 * later frames until run tears them down.
 */
public class DefualtAudioDecodeThread2 extends Thread implements DecodeTimeStampLisenter {

    private PlayerCore playerCore;
    /**
     * Target of the end-of-stream play time and holder of the mp4make recorder; the recording
     * block checks it for null, but the end-of-stream branch writes to it directly.
     */
    DecodeDisplay display;
    private g711adec g711Decoder = null;
    private aacDecode aacDecoder = null;
    private aacEncode aacEncoder=null;
    private AudioTrack audioTrack = null;
    private amrnbdec amrNbDecoder = null;
    private amrwbdec amrWbDecoder = null;
    private adpcmdec adpcmDecoder = null;
    private junjiadpcmdec junjiAdpcmDecoder = null;
    /**
     * Cleared only after the first-frame sample rate setup completes without an exception, so an
     * interrupted sleep makes the next frame redo the setup.
     */
    private boolean firstFrame = true;
    /**
     * Computed once on the first frame and passed unchanged to every AudioTrack construction; it
     * stays 0 if that setup never ran.
     */
    int minBufferSize = 0;
    public static boolean openCancerNoise=false;
    /**
     * Output buffer for the codec decoders; in the raw PCM branch this field is replaced by a wrap
     * of the frame's own array.
     */
    private ByteBuffer pcmBuffer = ByteBuffer.allocate(57600);
    /**
     * Collects raw frame bytes for recording until 2048 bytes form one block for the AAC encoder.
     */
    private ByteBuffer encodeInputBuffer = ByteBuffer.allocate(1024*20);
    /**
     * Receives the AAC output of one encode call, whose byte count is passed to the recorder.
     */
    private ByteBuffer encodedBuffer= ByteBuffer.allocate(30*960);

    /**
     * Frame PTS plus the milliseconds spent between fetching the frame and handing its PCM to the
     * track.
     */
    private long displayTimeStamp;

    /**
     * Only stores references; nothing is allocated until the thread runs.
     */
    public DefualtAudioDecodeThread2(PlayerCore playerCore, DecodeDisplay display) {
        this.playerCore = playerCore;
        this.display = display;
    }

    @Override
    public void run() {
        // Audio priority helps the blocking AudioTrack writes keep pace with playback.
        Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
        Log.d("auDecoder", "run");

        // Returns when ThreadisTrue turns false, or early if no track exists at write time; either
        // way the cleanup below runs.
        decodeLoop();

        // Each resource is locked on its own instance, matching the synchronized blocks around its
        // use, then nulled so nothing reuses it after release.
        if (aacDecoder != null) {
            synchronized (aacDecoder) {
                if (aacDecoder != null) {
                    aacDecoder.release();
                    aacDecoder = null;
                }
            }
        }

        if (amrNbDecoder != null) {
            synchronized (amrNbDecoder) {
                if (amrNbDecoder != null) {
                    amrNbDecoder.Cleanup();
                    amrNbDecoder = null;
                }
            }
        }

        if (amrWbDecoder != null) {
            synchronized (amrWbDecoder) {
                if (amrWbDecoder != null) {
                    amrWbDecoder.Cleanup();
                    amrWbDecoder = null;
                }
            }
        }

        // Stop comes before release; an exception from either is only printed so the encoder
        // cleanup below still runs.
        if (audioTrack != null) {
            synchronized (audioTrack) {
                if (audioTrack != null) {
                    try {
                        audioTrack.stop();
                        audioTrack.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    audioTrack = null;
                }
            }
        }
        if(aacEncoder!=null){
            synchronized (aacEncoder){
                aacEncoder.release();
                aacEncoder=null;
            }
        }
    }

    void decodeLoop() {
        // Wall-clock time of the latest PCM write, used to derive displayTimeStamp.
        long time = -1;
        // The outer loop polls every 2 ms. The inner loop decodes only while the player is
        // playing.
        while(playerCore.ThreadisTrue)
        {
            try
            {
                Thread.sleep(2);
                // Re-checked after the sleep so a stop request during the sleep does not enter the
                // inner loop.
                if(!playerCore.ThreadisTrue)
                    break;
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            while (playerCore.ThreadisTrue&&playerCore.GetPlayerState() == 1)
            {
                if(!playerCore.ThreadisTrue)
                    break;
                try
                {
                    // While pausing, no frames are fetched, so queued frames wait until playback
                    // resumes.
                    if(playerCore.IsPausing)
                    {
                        Thread.sleep(20);
                        continue;
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                long startTime;
                TSourceFrame mFrame;
                try
                {
                    // Taken before the fetch, so both the time stamp offset and the logged cost
                    // include fetch time.
                    startTime = System.currentTimeMillis();
                    mFrame = playerCore.GetNextAudioFrame();
                    // A null frame means the queue is empty; leaving the inner loop returns to the
                    // 2 ms outer poll.
                    if(null==mFrame)
                    {
                        break;
                    }
                } catch (OutOfMemoryError e) {
                    Log.e("OutOfMemoryError", "AudioDecode OutOfMemoryError.........");
                    break;
                }
                if (playerCore.GetOpenLog()) {
                    Log.d("GetNextFrame", "AudioFrame timestamp:" + mFrame.iPTS);
                }

                // With a callback set, the frame is only handed over: no decoding, recording or
                // end-of-stream handling happens here.
                if (playerCore.audioToUpCallBack != null) {
                    playerCore.audioToUpCallBack.getFrameData(mFrame);
                } else {

                    // flag 2: playback finished, flag 1: stopped by error
                    if (mFrame.iFrameFlag == 2 || mFrame.iFrameFlag == 1) {
                        // The play time is set to the full file length so progress reads as
                        // complete; flag 2 calls onComplete, flag 1 calls onError.
                        display.CurrentPlayTime = playerCore.GetFileAllTime_Int();
                        if (playerCore.onFinishListener != null) {
                            if (mFrame.iFrameFlag == 2) {
                               playerCore.onFinishListener.onComplete();
                            } else {
                                playerCore.onFinishListener.onError();
                            }
                        }
                        Log.d("total and current","GetFileAllTime_Int:"+display.CurrentPlayTime+",因播放完或错误导致停止");
                        break;
                    } else {

                        try {
                            if (firstFrame) {
                                Log.e("mFrame.iAudioSampleRate", "mFrame.iAudioSampleRate--->" + mFrame.iAudioSampleRate);
                                if (mFrame.iAudioSampleRate == 32000) {
                                    Log.e("mFrame.iAudioSampleRate", "mFrame.iAudioSampleRate--->3200");
                                    playerCore.PlayerSamplingRate = 32000;
                                }

                                // A missing rate falls back to 8000; for example iAudioSampleRate
                                // 0 becomes 8000 and the minimum buffer is sized for 8000 Hz mono
                                // 16-bit.
                                if (mFrame.iAudioSampleRate <= 0) {
                                    mFrame.iAudioSampleRate = 8000;
                                }
                                playerCore.PlayerSamplingRate = mFrame.iAudioSampleRate;
                                // Error results are only logged; the value is still used as the
                                // buffer size when the track is built.
                                minBufferSize = AudioTrack.getMinBufferSize(playerCore.PlayerSamplingRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
                                if (minBufferSize == AudioRecord.ERROR_BAD_VALUE || minBufferSize == AudioRecord.ERROR) {
                                    Log.e("AudioTrack", "AudioTrack error----------------------------->iMinBufSize:" + minBufferSize);
                                }

                                Thread.sleep(50);
                                firstFrame = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // MP4 recording
                        try{
                            if(display!=null&&display.mp4make!=null){
                                // Recording happens only while snapping video and not paused;
                                // otherwise the pending input is cleared so an unfinished block is
                                // not carried into the next recording.
                                if(playerCore.GetIsSnapVideo()&&!playerCore.IsOnPauseSnapVideo){
                                    // Called on every recorded frame with that frame's codec type,
                                    // rate and length.
                                    display.mp4make.initAudioParam(mFrame.EncodeType, mFrame.iAudioSampleRate, mFrame.iLen);

                                    if(null!=playerCore&&null!=playerCore.mp4RecordInfo){
                                        // Counts raw frame bytes, not the encoded output size.
                                        playerCore.mp4RecordInfo.size+=mFrame.iData.length;
                                    }
                                    byte[] mDataCopy=mFrame.iData.clone();
                                    // non-AAC audio is collected into 2048-byte blocks and encoded to AAC for the recorder
                                    if(playerCore.audiotype!=5&& PlayerCore.isNewRecordMode){
                                            // backRemain is the number of bytes that overflow the
                                            // 2048-byte block; e.g. position 1800 plus a 320-byte
                                            // frame gives backRemain 72, and 248 bytes are put.
                                            int backRemain=0;
                                            if(encodeInputBuffer.position()+mDataCopy.length>1024*2){
                                                backRemain=((encodeInputBuffer.position()+mDataCopy.length)-1024*2);
                                                encodeInputBuffer.put(mDataCopy, 0, mDataCopy.length-backRemain);
                                            }else{
                                                // When the frame fits, backRemain equals the frame
                                                // length, so the carry-over step below is skipped;
                                                // e.g. position 1728 plus 320 reaches exactly 2048
                                                // and encodes with nothing carried.
                                                backRemain=mDataCopy.length;
                                                encodeInputBuffer.put(mDataCopy, 0, mDataCopy.length);
                                            }

                                            if(encodeInputBuffer.position()>=1024*2){
                                                // Built on the first full block with one channel and
                                                // PlayerSamplingRate.
                                                if(aacEncoder==null){
                                                    aacEncoder=aacEncode.create(1, playerCore.PlayerSamplingRate, 16000);
                                                }

                                                // Rewinding and limiting to 2048 makes the encoder
                                                // read exactly one block.
                                                encodeInputBuffer.position(0);
                                                encodeInputBuffer.limit(1024*2);
                                                int result=0;
                                                synchronized (aacEncoder){
                                                    encodedBuffer.clear();
                                                    result= aacEncoder.encode(encodeInputBuffer, 1024*2, encodedBuffer);
                                                }
                                                // The tail that did not fit, e.g. the last 72 bytes
                                                // of a 320-byte frame, is put back into
                                                // encodeInputBuffer to start the next block.
                                                if (backRemain < mDataCopy.length) {
                                                    encodeInputBuffer.put(mDataCopy, mDataCopy.length - backRemain, backRemain);
                                                }
                                                display.mp4make.writeaudioframe(encodedBuffer.array(),result);
                                            }
                                    } else if (PlayerCore.isNewRecordMode) {
                                        display.mp4make.writeaudioframe(mDataCopy,mDataCopy.length);
                                    } else {
                                        display.mp4make.writeaudioframe(mDataCopy,mDataCopy.length,mFrame.iPTS);
                                    }
                                }else{
                                    encodeInputBuffer.clear();
                                }
                            }else{
                                encodeInputBuffer.clear();
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (playerCore.GetOpenLog()) {
                            Log.w("mFrame.EncodeType", "mFrame.EncodeType:" + mFrame.EncodeType);
                        }

                        // Maps frame codec codes to decoder types; any other code leaves audiotype
                        // unchanged, so the previous type keeps being used.
                        if (mFrame.EncodeType == 0x0B) {
                            playerCore.audiotype = 2;
                        } else if (mFrame.EncodeType == 0x0C) {
                            playerCore.audiotype = 0;
                        } else if (mFrame.EncodeType == 0x0D) {
                            playerCore.audiotype = 1;
                        } else if (mFrame.EncodeType == 0x0F) {
                            playerCore.audiotype = 3;
                        } else if (mFrame.EncodeType == 0x10) {
                            playerCore.audiotype = 4;
                        }else if (mFrame.EncodeType == 0x11) {
                            playerCore.audiotype = 5;
                        }

                        // Built once. Type 1 always plays at 16000 Hz; other types use the frame's
                        // rate. A failed construction skips this frame, and the next frame tries
                        // again.
                        if (audioTrack == null) {
                            if (playerCore.audiotype == 1) {
                                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                                        AudioFormat.ENCODING_PCM_16BIT, minBufferSize,
                                        AudioTrack.MODE_STREAM);
                                Log.e("AudioTrack", "AudioTrack: PlayerSamplingRate=16000");
                            } else {
                                try {
                                    playerCore.PlayerSamplingRate = mFrame.iAudioSampleRate;
                                    audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, playerCore.PlayerSamplingRate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                                            AudioFormat.ENCODING_PCM_16BIT, minBufferSize,
                                            AudioTrack.MODE_STREAM);
                                } catch (OutOfMemoryError e) {
                                    Log.d("AudioDecode ", "new AudioTrack OutOfMemoryError.........");
                                    continue;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    continue;
                                }
                            }
                            if (audioTrack != null) {
                                try {
                                    audioTrack.play();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Muting stops the track and unmuting restarts it only if it is stopped,
                        // so a playing track is not restarted each frame.
                        if (playerCore.voicePause) {
                            if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                                try {
                                    audioTrack.stop();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } else {
                            if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_STOPPED) {
                                audioTrack.play();
                            }

                        }
                        try {
                            int Pcmsize = 0;
                            // Decoding works on a copy whose limit is iLen, so the source frame
                            // array is not consumed by the decoder.
                            ByteBuffer byteBuffer = ByteBuffer.wrap(mFrame.iData.clone(), 0, mFrame.iLen);
                            byteBuffer.position(0);

                            // While muted, each frame is dropped after a 10 ms wait so the queue
                            // keeps draining instead of backing up.
                            if (playerCore.voicePause) {
                                try {
                                    Thread.sleep(10);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                continue;
                            }

                            // Each decoder writes PCM into pcmBuffer and returns the number of
                            // bytes produced.
                            if (playerCore.audiotype == 0) {
                                if (amrNbDecoder == null) {
                                    amrNbDecoder = new amrnbdec();
                                }
                                Pcmsize = amrNbDecoder.DecodeOneFrame(byteBuffer, pcmBuffer);
                            } else if (playerCore.audiotype == 1) {
                                if (amrWbDecoder == null) {
                                    amrWbDecoder = new amrwbdec();
                                }
                                Pcmsize = amrWbDecoder.DecodeOneFrame(byteBuffer, pcmBuffer);
                            } else if (playerCore.audiotype == 2) {
                                if (playerCore.GetOpenLog())
                                    Log.w("g711a", "audio is g711a");

                                if (g711Decoder == null) {
                                    g711Decoder = new g711adec();
                                }

                                synchronized (g711Decoder) {
                                    Pcmsize = g711Decoder.DecodeOneFrame(byteBuffer, pcmBuffer);
                                }
                            } else if (playerCore.audiotype == 3) {
                                if (playerCore.GetOpenLog())
                                    Log.w("adpcm", "audio is adpcm");

                                if (adpcmDecoder == null) {
                                    adpcmDecoder = new adpcmdec();

                                }
                                synchronized (adpcmDecoder) {
                                    Pcmsize = adpcmDecoder.DecodeOneFrame(byteBuffer, pcmBuffer);
                                }
                            } else if (playerCore.audiotype == 4) {
                                if (playerCore.GetOpenLog())
                                    Log.w("adpcmdj", "audio is adpcmdj");

                                if (junjiAdpcmDecoder == null) {
                                    junjiAdpcmDecoder = new junjiadpcmdec();

                                }
                                synchronized (junjiAdpcmDecoder) {
                                    Pcmsize = junjiAdpcmDecoder.DecodeOneFrame(byteBuffer, pcmBuffer);
                                }
                            }    else if (playerCore.audiotype == 5) {
                                if (playerCore.GetOpenLog())
                                    Log.w("aAcDecode", "audio is AAcDecode");

                                if (aacDecoder == null) {
                                    // The AAC decoder takes its channel count and sample rate from
                                    // the track, so the track must already exist.
                                    aacDecoder = aacDecode.create(audioTrack.getChannelCount(), audioTrack.getSampleRate());
                                }
                                synchronized (aacDecoder) {
                                    // Cleared before every AAC decode so the decoder writes from
                                    // the start of the buffer.
                                    pcmBuffer.clear();
                                    Pcmsize= aacDecoder.decode(byteBuffer, byteBuffer.array().length, pcmBuffer);
                                }
                            } else {
                                if (playerCore.GetOpenLog())
                                    Log.w("adpcm", "audio is pcm");
                                // Any other type is treated as raw PCM and plays the frame bytes
                                // directly.
                                Pcmsize = mFrame.iLen;
                                pcmBuffer=ByteBuffer.wrap(mFrame.iData, 0, mFrame.iLen);
                            }

                            if (Pcmsize > 0) {
                                if (playerCore.GetOpenLog()) {
                                    Log.d("AudioDecode", "audiotype=" + playerCore.audiotype + "mPacket_au left " + playerCore.GetAudioFrameLeft() + " Pcmsize is:" + Pcmsize);
                                }
                                if(null!=pcmBuffer){
                                    // Rewound so the copy below reads from the first decoded byte.
                                    pcmBuffer.position(0);
                                }

                                byte[]pcmArray=new byte[Pcmsize];
                                pcmBuffer.get(pcmArray,0,Pcmsize);
                                time= System.currentTimeMillis();
                                // For example, PTS 5000 and a write 12 ms after the fetch give a
                                // displayTimeStamp of 5012.
                                displayTimeStamp=mFrame.iPTS+(time-startTime);

                                // A missing track ends decodeLoop itself, not just this frame.
                                if(null==audioTrack)
                                    return;
                                // With DoublePPT, PCM is always played, and when both WebRtc flags
                                // are set the same PCM is also passed to AcemCompareData.
                                if(playerCore.DoublePPT)
                                {
                                    audioTrack.write(pcmArray, 0, Pcmsize);

                                    if(DefualtRecoredThread.needCompareData&&WebRtc.enbaleUse)
                                    {
                                        Log.i("webrtc","java compare data"+Pcmsize);
                                        WebRtc.getInstance().AcemCompareData(pcmArray);
                                    }
                                }else{
                                    // Without DoublePPT, playback is silent while IsPPTaudio is
                                    // set, but frames are still decoded and consumed.
                                    if(!playerCore.IsPPTaudio)
                                    {
                                        audioTrack.write(pcmArray, 0, Pcmsize);
                                    }
                                }
                                // Read only for the log line below.
                                int packetsize = playerCore.GetAudioFrameLeft();

                                if (playerCore.GetOpenLog()) {
                                    Log.w("Audio Decode", "Audio left:" + packetsize + ",coast time:" + (System.currentTimeMillis() - startTime));
                                }
                            } else {
                                // decoding failed: recreate the decoder for the current type
                                if (playerCore.audiotype == 0) {
                                    if (amrNbDecoder != null) {
                                        synchronized (amrNbDecoder) {
                                            amrNbDecoder.Cleanup();
                                            amrNbDecoder = null;
                                        }
                                    }
                                    amrNbDecoder = new amrnbdec();
                                } else if (playerCore.audiotype == 1) {
                                    if (amrWbDecoder != null) {
                                        synchronized (amrWbDecoder) {
                                            amrWbDecoder.Cleanup();
                                            amrWbDecoder = null;
                                        }
                                    }
                                    amrWbDecoder = new amrwbdec();
                                } else if (playerCore.audiotype == 2) {
                                    // The G.711 decoder is replaced without locking or release;
                                    // types 3, 4 and raw PCM get no reset on failure.
                                    g711Decoder = new g711adec();
                                } else if (playerCore.audiotype == 5) {
                                    if (aacDecoder != null) {
                                        synchronized (aacDecoder) {
                                            aacDecoder.release();
                                            aacDecoder = null;
                                        }
                                    }
                                    // Recreated with the same track parameters as the lazy
                                    // creation above.
                                    aacDecoder = aacDecode.create(audioTrack.getChannelCount(), audioTrack.getSampleRate());
                                }
                                Log.d("Audiodecode statu", "Audiodecode fail.........");
                            }
                        } catch (OutOfMemoryError e) {
                            Log.e("AudioDecode ", "AudioDecode OutOfMemoryError.........");
                            e.printStackTrace();
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
    }

    @Override
    public long getDisplayTimeStamps() {
        return displayTimeStamp;
    }
}
