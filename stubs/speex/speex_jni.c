/*
 * Stand-in for the game's own libspeex.so, the native half of molo.media.Speex, which can't be had: a small
 * JNI shim that hands each call on to Debian's libspeex (the narrowband codec) and libspeexdsp (denoise, gain
 * control, voice detection, echo cancellation). scripts/speex.sh builds it with gcc into target/native.
 * One lock: the recorder's and the players' threads call in at the same time.
 */
#include <jni.h>
#include <pthread.h>
#include <speex/speex.h>
#include <speex/speex_echo.h>
#include <speex/speex_preprocess.h>

#define FRAME 160 /* samples: 20 ms at 8000 Hz */
#define RATE 8000

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static void *encoder, *decoder;
static SpeexBits encoderBits, decoderBits;
static SpeexPreprocessState *preprocessor;
static SpeexEchoState *echo;

#define LOCKED(body) do { pthread_mutex_lock(&lock); body; pthread_mutex_unlock(&lock); } while (0);

/* The preprocessor is made on its first use: the settings come before initialEchoCancellation. */
static SpeexPreprocessState *pre(void)
{
	if (!preprocessor) preprocessor = speex_preprocess_state_init(FRAME, RATE);
	return preprocessor;
}

static void closeEncoder(void)
{
	if (!encoder) return;
	speex_encoder_destroy(encoder);
	speex_bits_destroy(&encoderBits);
	encoder = NULL;
}

static void closeDecoder(void)
{
	if (!decoder) return;
	speex_decoder_destroy(decoder);
	speex_bits_destroy(&decoderBits);
	decoder = NULL;
}

static void closeEcho(void)
{
	if (echo) speex_echo_state_destroy(echo);
	echo = NULL;
}

JNIEXPORT void JNICALL Java_molo_media_Speex_openEncoder(JNIEnv *env, jclass c, jint quality)
{
	LOCKED(
		closeEncoder();
		encoder = speex_encoder_init(&speex_nb_mode);
		speex_bits_init(&encoderBits);
		speex_encoder_ctl(encoder, SPEEX_SET_QUALITY, &quality))
}

JNIEXPORT void JNICALL Java_molo_media_Speex_closeEncoder(JNIEnv *env, jclass c)
{
	LOCKED(closeEncoder())
}

JNIEXPORT void JNICALL Java_molo_media_Speex_openDecoder(JNIEnv *env, jclass c)
{
	LOCKED(
		closeDecoder();
		decoder = speex_decoder_init(&speex_nb_mode);
		speex_bits_init(&decoderBits))
}

JNIEXPORT void JNICALL Java_molo_media_Speex_closeDecoder(JNIEnv *env, jclass c)
{
	LOCKED(closeDecoder())
}

/* Encodes one frame of 160 samples into out; gives the bytes written (at most out's length), -1 if closed. */
JNIEXPORT jint JNICALL Java_molo_media_Speex_encode(JNIEnv *env, jclass c, jshortArray pcm, jbyteArray out)
{
	spx_int16_t in[FRAME];
	char bytes[200];
	int n = -1, size = (*env)->GetArrayLength(env, out);
	(*env)->GetShortArrayRegion(env, pcm, 0, FRAME, in);
	if ((*env)->ExceptionCheck(env)) return -1;
	LOCKED(
		if (encoder) {
			speex_bits_reset(&encoderBits);
			speex_encode_int(encoder, in, &encoderBits);
			n = speex_bits_write(&encoderBits, bytes, size < 200 ? size : 200);
		})
	if (n > 0) (*env)->SetByteArrayRegion(env, out, 0, n, (jbyte *) bytes);
	return n;
}

/*
 * Decodes one frame from the first length bytes into 160 samples: 0, or -1 (end) / -2 (not a frame). Bytes that
 * start with no narrowband mode (a 0 bit, then 0 to 8) give -2 here, without libspeex's message on stderr for each:
 * VoicePlayer2 hands raw samples to this call.
 */
JNIEXPORT jint JNICALL Java_molo_media_Speex_decode(JNIEnv *env, jclass c, jbyteArray frame, jint length, jshortArray pcm)
{
	spx_int16_t out[FRAME];
	int result = -1, size = (*env)->GetArrayLength(env, frame);
	jbyte *bytes;
	if (length > size) length = size;
	if (length <= 0) return -1;
	bytes = (*env)->GetByteArrayElements(env, frame, NULL);
	if ((unsigned char) bytes[0] >> 3 > 8) result = -2;
	else LOCKED(
		if (decoder) {
			speex_bits_read_from(&decoderBits, (char *) bytes, length);
			result = speex_decode_int(decoder, &decoderBits, out);
		})
	(*env)->ReleaseByteArrayElements(env, frame, bytes, JNI_ABORT);
	if (result == 0) (*env)->SetShortArrayRegion(env, pcm, 0, FRAME, out);
	return result;
}

/* Denoises and levels one frame in place; gives the voice detector's answer: 1 voice, 0 silence. */
JNIEXPORT jint JNICALL Java_molo_media_Speex_preprocess(JNIEnv *env, jclass c, jshortArray pcm)
{
	spx_int16_t frame[FRAME];
	int voice;
	(*env)->GetShortArrayRegion(env, pcm, 0, FRAME, frame);
	if ((*env)->ExceptionCheck(env)) return 0;
	LOCKED(voice = speex_preprocess_run(pre(), frame))
	(*env)->SetShortArrayRegion(env, pcm, 0, FRAME, frame);
	return voice;
}

JNIEXPORT void JNICALL Java_molo_media_Speex_setDenoise(JNIEnv *env, jclass c, jboolean on, jint dB)
{
	int enable = on;
	LOCKED(
		speex_preprocess_ctl(pre(), SPEEX_PREPROCESS_SET_DENOISE, &enable);
		speex_preprocess_ctl(pre(), SPEEX_PREPROCESS_SET_NOISE_SUPPRESS, &dB))
}

JNIEXPORT void JNICALL Java_molo_media_Speex_setAutomaticGainControl(JNIEnv *env, jclass c, jboolean on, jint level)
{
	int enable = on;
	float target = level;
	LOCKED(
		speex_preprocess_ctl(pre(), SPEEX_PREPROCESS_SET_AGC, &enable);
		speex_preprocess_ctl(pre(), SPEEX_PREPROCESS_SET_AGC_LEVEL, &target))
}

/* start and keep: the detector's probabilities (in percent) to start and to go on calling a frame voice. */
JNIEXPORT void JNICALL Java_molo_media_Speex_setVoiceActivityDetector(JNIEnv *env, jclass c, jboolean on, jint start, jint keep)
{
	int enable = on;
	LOCKED(
		speex_preprocess_ctl(pre(), SPEEX_PREPROCESS_SET_VAD, &enable);
		speex_preprocess_ctl(pre(), SPEEX_PREPROCESS_SET_PROB_START, &start);
		speex_preprocess_ctl(pre(), SPEEX_PREPROCESS_SET_PROB_CONTINUE, &keep))
}

JNIEXPORT void JNICALL Java_molo_media_Speex_initialEchoCancellation(JNIEnv *env, jclass c)
{
	int rate = RATE;
	LOCKED(
		closeEcho();
		echo = speex_echo_state_init(FRAME, FRAME * 10);
		speex_echo_ctl(echo, SPEEX_ECHO_SET_SAMPLING_RATE, &rate))
}

/* Takes from mic (in place) the echo of played, the frame the speaker played at the same time. */
JNIEXPORT void JNICALL Java_molo_media_Speex_echoCancellation(JNIEnv *env, jclass c, jshortArray mic, jshortArray played)
{
	spx_int16_t in[FRAME], far[FRAME], out[FRAME];
	int done = 0;
	(*env)->GetShortArrayRegion(env, mic, 0, FRAME, in);
	(*env)->GetShortArrayRegion(env, played, 0, FRAME, far);
	if ((*env)->ExceptionCheck(env)) return;
	LOCKED(if (echo) { speex_echo_cancellation(echo, in, far, out); done = 1; })
	if (done) (*env)->SetShortArrayRegion(env, mic, 0, FRAME, out);
}

/* A frame given to the speaker, for the canceller to take out of what the microphone hears later. */
JNIEXPORT void JNICALL Java_molo_media_Speex_setEchoSample(JNIEnv *env, jclass c, jshortArray played)
{
	spx_int16_t far[FRAME];
	(*env)->GetShortArrayRegion(env, played, 0, FRAME, far);
	if ((*env)->ExceptionCheck(env)) return;
	LOCKED(if (echo) speex_echo_playback(echo, far))
}

JNIEXPORT void JNICALL Java_molo_media_Speex_closePreProcessor(JNIEnv *env, jclass c)
{
	LOCKED(
		if (preprocessor) speex_preprocess_state_destroy(preprocessor);
		preprocessor = NULL;
		closeEcho())
}
