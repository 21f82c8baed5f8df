/*
 * Stand-in for the vendor's native libMediaAudioDecode (the AAC decoder and encoder behind
 * com.teldano.aacDecode and aacEncode). No real AAC: a stand-in "AAC" frame is a 4-byte header,
 * 0xFF 0xF1 (the ADTS sync word) and the payload length (2 bytes, big-endian), followed by the
 * payload, which is the PCM given to the encoder, unchanged. The decoder gives that PCM back.
 * Handles are heap blocks holding the parameters the codec was created with; there are none
 * until MediaAudioDecode_Init has run.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

#define HDR 4
#define MAX_PAYLOAD 0xFFFF

typedef struct {
    int p[6];    /* the create arguments, in order */
} codec;

static int initialized;

static jlong codec_create(int n, const int *args)
{
    codec *c = calloc(1, sizeof *c);
    int i;

    if (!initialized || c == NULL) {
        free(c);
        return 0;
    }
    for (i = 0; i < n; i++)
        c->p[i] = args[i];
    return (jlong)(intptr_t)c;
}

static jint codec_release(jlong id)
{
    if (id == 0 || id == -1)
        return -1;
    free((codec *)(intptr_t)id);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_teldano_aacDecode_MediaAudioDecode_1Init(JNIEnv *env, jclass cls, jint type)
{
    initialized = 1;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_teldano_aacEncode_MediaAudioDecode_1Init(JNIEnv *env, jclass cls, jint type)
{
    initialized = 1;
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_teldano_aacDecode_AudioDecodeCreate(JNIEnv *env, jclass cls, jint type,
        jint sample_rate, jint channels, jint width, jint depth)
{
    int args[5] = {type, sample_rate, channels, width, depth};

    return codec_create(5, args);
}

/* Decodes the stand-in AAC frame at the start of avpacket (len bytes given) into ppcm; returns the
 * PCM byte count, or -1 if there is no whole frame or the PCM does not fit. */
JNIEXPORT jint JNICALL Java_com_teldano_aacDecode_AudioDecodeInput(JNIEnv *env, jclass cls, jlong id,
        jbyteArray avpacket, jint len, jbyteArray ppcm, jint pcmLength)
{
    jbyte hdr[HDR];
    jbyte *in;
    jsize n;
    int payload;

    if (id == 0 || id == -1 || avpacket == NULL || ppcm == NULL)
        return -1;
    n = (*env)->GetArrayLength(env, avpacket);
    if (len < n)
        n = len;
    if (n < HDR)
        return -1;
    (*env)->GetByteArrayRegion(env, avpacket, 0, HDR, hdr);
    if ((hdr[0] & 0xFF) != 0xFF || (hdr[1] & 0xFF) != 0xF1)
        return -1;
    payload = (hdr[2] & 0xFF) << 8 | (hdr[3] & 0xFF);
    if (HDR + payload > n || payload > pcmLength || payload > (*env)->GetArrayLength(env, ppcm))
        return -1;
    in = (*env)->GetByteArrayElements(env, avpacket, NULL);
    if (in == NULL)
        return -1;
    (*env)->SetByteArrayRegion(env, ppcm, 0, payload, in + HDR);
    (*env)->ReleaseByteArrayElements(env, avpacket, in, JNI_ABORT);
    return payload;
}

JNIEXPORT jint JNICALL Java_com_teldano_aacDecode_AudioDecodeRelease(JNIEnv *env, jclass cls, jlong id)
{
    return codec_release(id);
}

JNIEXPORT jlong JNICALL Java_com_teldano_aacEncode_AudioEncodeCreate(JNIEnv *env, jclass cls, jint iFormat,
        jint iSamples, jint iBitrate, jint iType, jint iChannelCount, jint iBitWidth)
{
    int args[6] = {iFormat, iSamples, iBitrate, iType, iChannelCount, iBitWidth};

    return codec_create(6, args);
}

/* Frames the first pcmLength bytes of pcm as one stand-in AAC frame in ppaacdata; returns the frame
 * length, or -1 if it does not fit in avpacket_len bytes. */
JNIEXPORT jint JNICALL Java_com_teldano_aacEncode_AudioEncodeInput(JNIEnv *env, jclass cls, jlong id,
        jbyteArray pcm, jint pcmLength, jbyteArray ppaacdata, jint avpacket_len)
{
    jbyte hdr[HDR];
    jbyte *in;
    jsize n;

    if (id == 0 || id == -1 || pcm == NULL || ppaacdata == NULL || pcmLength < 0)
        return -1;
    n = (*env)->GetArrayLength(env, pcm);
    if (pcmLength < n)
        n = pcmLength;
    if (n > MAX_PAYLOAD || HDR + n > avpacket_len || HDR + n > (*env)->GetArrayLength(env, ppaacdata))
        return -1;
    hdr[0] = (jbyte)0xFF;
    hdr[1] = (jbyte)0xF1;
    hdr[2] = (jbyte)(n >> 8);
    hdr[3] = (jbyte)n;
    in = (*env)->GetByteArrayElements(env, pcm, NULL);
    if (in == NULL)
        return -1;
    (*env)->SetByteArrayRegion(env, ppaacdata, 0, HDR, hdr);
    (*env)->SetByteArrayRegion(env, ppaacdata, HDR, n, in);
    (*env)->ReleaseByteArrayElements(env, pcm, in, JNI_ABORT);
    return HDR + n;
}

JNIEXPORT jint JNICALL Java_com_teldano_aacEncode_AudioEncodeRelease(JNIEnv *env, jclass cls, jlong id)
{
    return codec_release(id);
}
