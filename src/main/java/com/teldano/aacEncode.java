/*
 * Wraps a native audio encoder. create loads and initialises the same native module as aacDecode
 * and opens an encoder handle. The encode overloads then pass PCM in and coded bytes out through
 * that handle until release.
 */
package com.teldano;

import com.Player.Core.PlayerCore;

import java.io.File;
import java.nio.ByteBuffer;

public class aacEncode {

	static {
		// Loaded when the class initialises, so a missing library fails the first use of the
		// class.
		System.loadLibrary("umffmpeg");
		System.loadLibrary("MediaAudioDecode");
	}

	public static native int MediaAudioDecode_Init(int type);

	public static native long AudioEncodeCreate(int iFormat, int iSamples, int iBitrate, int iType, int iChannelCount,
			int iBitWidth);

	public static native int AudioEncodeInput(long handle, byte[] pcm, int pcmLength, byte[] ppaacdata,
			int avpacket_len);

	public static native int AudioEncodeRelease(long handle);

	public static native void load_ffmpeg(String path);

	private static native void openFFmpegLog(int type);

	/**
	 * -1 until create stores the native handle; release does not reset it.
	 */
	private long handle = -1;

	private aacEncode() {
	}

	public static aacEncode create(int channels, int bitDepth, int bitrate) {
		aacEncode encoder = new aacEncode();
		encoder.initNative();
		// By parameter position, bitDepth fills iFormat and iBitWidth, channels fills iSamples and
		// iChannelCount, and bitrate fills iBitrate.
		encoder.handle = AudioEncodeCreate(bitDepth, channels, bitrate, 1, channels, bitDepth);
		return encoder;
	}

	public void setFFmpegLogEnabled(boolean enabled) {
		openFFmpegLog(enabled ? 1:0);
	}

	public synchronized void release() {
		AudioEncodeRelease(handle);
	}

	public int encode(ByteBuffer input, int offset, ByteBuffer output) {
		// offset is passed as pcmLength; the whole output array is offered, and array() needs an
		// array-backed buffer.
		return AudioEncodeInput(handle, input.array(), offset, output.array(), output.array().length);
	}

	public int encode(byte[] input, int offset, ByteBuffer output) {
		return AudioEncodeInput(handle, input, offset, output.array(), output.array().length);
	}

	public int encode(byte[] input, int offset, byte[] output) {
		return AudioEncodeInput(handle, input, offset, output, output.length);
	}

	public synchronized int initNative() {
		try {
			load_ffmpeg(PlayerCore.nativeLibraryDir + File.separator + PlayerCore.nativeLibraryName);
			MediaAudioDecode_Init(1);
		} catch (UnsatisfiedLinkError e) {
			// Link errors are printed and swallowed, so the 0 returned does not show whether
			// loading worked.
			e.printStackTrace();
		}
		return 0;
	}

}
