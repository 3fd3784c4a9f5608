#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path
# (target/classes), and has Debian's aapt make the R classes and the resources package that
# Robolectric reads.
set -e
cd "$(dirname "$0")/.."
T=target
# The sources built: src/main/java less the files not built yet (build/out-of-build.txt,
# one path a line, relative to src/main/java), and the stand-ins in stubs/java.
rm -rf $T/app-src && mkdir -p $T/app-src && cp -r src/main/java/. $T/app-src/
[ -d stubs/java ] && cp -r stubs/java/. $T/app-src/
while read -r f; do [ -n "$f" ] && rm -f "$T/app-src/$f"; done < build/out-of-build.txt
FW=/usr/share/android-framework-res/framework-res.apk
# target/classes starts each build from the AARs' classes alone, so no class of a file left out of
# the build stays behind from an earlier build.
mkdir -p $T/aar-classes $T/generated-sources/r $T/aar
RES=(-S src/main/res)
PKGS=()
for a in $T/aars/*.aar; do
  n=$(basename "$a" .aar)
  d=$T/aar/$n
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    # aapt1 reads no <id name="x"/> in values files.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
  fi
  if [ ! -f "$T/aar-classes/.aar-$n" ]; then
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/aar-classes -x 'META-INF/*'
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/aar-classes -x 'META-INF/*'; done
    touch "$T/aar-classes/.aar-$n"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# Classes alone (no resources) of the libraries in target/aars-classes (AARs or jars).
for a in $T/aars-classes/*; do
  [ -f "$a" ] || continue
  n=$(basename "$a"); [ -f "$T/aar-classes/.cls-$n" ] && continue
  case $a in
    *.aar) rm -rf $T/cls-tmp && mkdir -p $T/cls-tmp && unzip -qo "$a" 'classes.jar' 'libs/*' -d $T/cls-tmp 2>/dev/null || true
           for j in $T/cls-tmp/classes.jar $T/cls-tmp/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/aar-classes -x 'META-INF/*'; done;;
    *.jar) unzip -qo "$a" -d $T/aar-classes -x 'META-INF/*';;
  esac
  touch "$T/aar-classes/.cls-$n"
done
# The compiler plugin deletes the classes it made in an earlier build (maven-status): a library class
# that replaced a stand-in would go with them.
rm -rf $T/classes $T/maven-status && cp -r $T/aar-classes $T/classes
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${RES[@]}" \
  -I $FW -J $T/generated-sources/r ${EXTRA:+--extra-packages $EXTRA} -F $T/app.ap_
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=vng.zing.mp3
P
