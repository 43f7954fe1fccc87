#!/bin/sh
# Called by exec-maven-plugin in generate-sources, after dependency:copy-dependencies
# has copied the compile-scope AARs to target/aar/main and the test-only AARs
# (androidx.test:monitor, ...) to target/aar/test.
#   $1 = project basedir, $2 = project build directory, $3 = the JDK "jar" tool
# 1. unzips each AAR and puts its classes.jar (+ libs/*.jar) into target/classes
#    (compile AARs) or target/test-classes (test AARs);
# 2. runs aapt once: R.java with final ids for the app package and every AAR
#    package (--extra-packages), plus the binary resource apk target/resources.ap_
#    that Robolectric loads (see src/test/filtered-resources/com/android/tools/test_config.properties).
set -eu
BASE=$1; OUT=$2; JAR=$3
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

# $1 = .aar file, $2 = class output dir; leaves the unpacked AAR in <file-without-.aar>/
unpack() {
  dir=${1%.aar}
  rm -rf "$dir" && mkdir -p "$dir" "$2"
  (cd "$dir" && "$JAR" xf "$1")
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$2" && "$JAR" xf "$j" && rm -f META-INF/MANIFEST.MF); fi
  done
}

RES_ARGS=""; PKGS=""
for aar in "$OUT"/aar/main/*.aar; do
  unpack "$aar" "$OUT/classes"
  d=${aar%.aar}
  if [ -d "$d/res" ]; then RES_ARGS="$RES_ARGS -S $d/res"; fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  PKGS="${PKGS:+$PKGS:}$pkg"
done
for aar in "$OUT"/aar/test/*.aar; do
  if [ -f "$aar" ]; then unpack "$aar" "$OUT/test-classes"; fi
done

mkdir -p "$OUT/generated-sources/r"
set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" $RES_ARGS \
  -I "$FRAMEWORK_RES" \
  --extra-packages "$PKGS" \
  -J "$OUT/generated-sources/r" \
  -F "$OUT/resources.ap_"
