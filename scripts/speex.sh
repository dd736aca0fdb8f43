#!/bin/sh
# Builds the stand-in for libspeex (stubs/speex, JNI over Debian's libspeex and libspeexdsp) with gcc for this
# machine into target/native, and makes the spoken input that the voice example and tests give the microphone
# (target/voice.wav: espeak-ng's voice at 8000 Hz, 16-bit mono, through sox).
set -e
T=target
mkdir -p $T/native
gcc -shared -fPIC -O2 -Wall -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -o $T/native/libspeex.so \
  stubs/speex/speex_jni.c -lspeex -lspeexdsp -lpthread
[ -f $T/voice.wav ] || espeak-ng --stdout "Hello, can you hear me? See you at the gate." \
  | sox -t wav - -r 8000 -c 1 -b 16 $T/voice.wav
