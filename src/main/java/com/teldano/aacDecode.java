/*
 * Wraps a native audio decoder. create loads the FFmpeg library at the path given by PlayerCore,
 * initialises the native module and keeps the handle that decode and release pass back. Data moves
 * through the backing arrays of the given ByteBuffers.
 */
package com.teldano;

import com.Player.Core.PlayerCore;

import java.io.File;
import java.nio.ByteBuffer;

public class aacDecode {

	static {
		// Both libraries load when the class initialises, so a missing one fails the first use of
		// the class.
		System.loadLibrary("umffmpeg");
		System.loadLibrary("MediaAudioDecode");
	}

	public static native int MediaAudioDecode_Init(int type);

	public static native long AudioDecodeCreate(int type, int sample_rate, int channels, int width, int depth);

	public static native int AudioDecodeInput(long handle, byte[] avpacket, int offset, byte[] ppcm, int pcmLength);

	public static native int AudioDecodeRelease(long handle);

	public static native void openFFmpegLog(int type);

	public static native void load_ffmpeg(String path);

	/**
	 * -1 until create stores the native handle; release does not reset it.
	 */
	private long handle = -1;

	private aacDecode() {
	}

	public static aacDecode create(int channels, int sampleRate) {
		aacDecode decoder = new aacDecode();
		decoder.initNative();
		// The decoded PCM is 16-bit, as the AudioTrack it is written to.
		decoder.handle = AudioDecodeCreate(1, sampleRate, channels, 16, 16);
		return decoder;
	}

	public void setFFmpegLogEnabled(boolean enabled) {
		openFFmpegLog(enabled ? 1:0);
	}
	
	public synchronized void release() {
		AudioDecodeRelease(handle);

	}

	public int decode(ByteBuffer input, int offset, ByteBuffer output) {
		// array() needs array-backed buffers; the whole output array is offered regardless of
		// position or limit, and the native result is returned as is.
		return AudioDecodeInput(handle, input.array(), offset, output.array(), output.array().length);
	}

	public synchronized int initNative() {
		try {
			load_ffmpeg(PlayerCore.nativeLibraryDir + File.separator + PlayerCore.nativeLibraryName);
			MediaAudioDecode_Init(1);
		} catch (UnsatisfiedLinkError e) {
			// Link errors are printed and swallowed, and 0 is returned in every case.
			e.printStackTrace();
		}
		return 0;
	}
}
