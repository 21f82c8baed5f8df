/*
 * Stand-in for the vendor's native libumffmpeg (its FFmpeg build), loaded by com.teldano.aacDecode
 * and aacEncode: load_ffmpeg notes which codec library the app points it at, openFFmpegLog turns
 * its logging (to stderr) on or off. The codec work of the stand-in is in libMediaAudioDecode.c.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static char loaded_path[4096];
static int log_on;

static void load_ffmpeg(JNIEnv *env, jstring path)
{
    const char *p;

    if (path == NULL)
        return;
    p = (*env)->GetStringUTFChars(env, path, NULL);
    if (p == NULL)
        return;
    snprintf(loaded_path, sizeof loaded_path, "%s", p);
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (log_on)
        fprintf(stderr, "umffmpeg: load_ffmpeg %s\n", loaded_path);
}

static void open_log(jint type)
{
    log_on = type != 0;
    if (log_on)
        fprintf(stderr, "umffmpeg: log on, library %s\n", loaded_path[0] ? loaded_path : "(none)");
}

JNIEXPORT void JNICALL Java_com_teldano_aacDecode_load_1ffmpeg(JNIEnv *env, jclass cls, jstring path)
{
    load_ffmpeg(env, path);
}

JNIEXPORT void JNICALL Java_com_teldano_aacEncode_load_1ffmpeg(JNIEnv *env, jclass cls, jstring path)
{
    load_ffmpeg(env, path);
}

JNIEXPORT void JNICALL Java_com_teldano_aacDecode_openFFmpegLog(JNIEnv *env, jclass cls, jint type)
{
    open_log(type);
}

JNIEXPORT void JNICALL Java_com_teldano_aacEncode_openFFmpegLog(JNIEnv *env, jclass cls, jint type)
{
    open_log(type);
}
