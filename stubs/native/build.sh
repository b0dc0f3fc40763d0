#!/bin/sh
# Builds the stand-ins for the box's native libraries into OUTDIR (default target/native):
# libwebdav.so (webdav.c: JNI glue that drives Debian's cadaver) and the empty libexpats.so,
# libneons.so and libcadaver.so that mainActivity loads before it.
# Usage: sh stubs/native/build.sh OUTDIR
set -e
OUT=${1:-target/native}
SRC=$(cd "$(dirname "$0")" && pwd)
# the JDK's JNI headers: $JAVA_HOME, else the JDK of javac, else any under /usr/lib/jvm (x86_64 or arm64)
for JDK in "$JAVA_HOME" "$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")" /usr/lib/jvm/*; do
	[ -f "$JDK/include/jni.h" ] && break
done
mkdir -p "$OUT"
gcc -shared -fPIC -O2 -Wall -I"$JDK/include" -I"$JDK/include/linux" \
	-o "$OUT/libwebdav.so" "$SRC/webdav.c" -lpthread
for lib in expats neons cadaver; do
	echo "/* empty stand-in for lib$lib */" | gcc -shared -fPIC -x c -o "$OUT/lib$lib.so" -
done
