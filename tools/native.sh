#!/bin/bash
# Builds the stand-in native libraries (stubs/native/lib<name>.c -> <buildDir>/native/lib<name>.so)
# that com.teldano loads with System.loadLibrary; surefire finds them through java.library.path.
# usage: native.sh <basedir> <buildDir>
set -euo pipefail
BASE=$1; OUT=$2/native
JH=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$OUT"
for c in "$BASE"/stubs/native/lib*.c; do
  [ -f "$c" ] || continue
  so="$OUT/$(basename "$c" .c).so"
  [ "$so" -nt "$c" ] || gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o "$so" "$c"
done
