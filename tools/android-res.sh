#!/bin/bash
# Runs in generate-sources (called by exec-maven-plugin): unpacks the AARs that
# maven-dependency-plugin copied into $T/aar-files/{main,test}, puts their classes on the class
# path, and runs Debian's aapt over the app's res and every AAR's res to make R and resources.ap_.
# usage: android-res.sh <project.basedir> <project.build.directory> [framework-res.apk]
set -euo pipefail
B=$1; T=$2; FW=${3:-/usr/share/android-framework-res/framework-res.apk}
OUT=$T/android; GEN=$T/generated-sources/r
rm -rf "$OUT" "$GEN" "$T/aars" "$T/aars-test"; mkdir -p "$OUT" "$GEN" "$T/classes" "$T/test-classes"
for kind in main test; do
  dest=$T/aars; [ $kind = test ] && dest=$T/aars-test
  for f in "$T"/aar-files/$kind/*.aar; do
    [ -f "$f" ] || continue
    n=$(basename "$f" .aar); mkdir -p "$dest/$n"; unzip -q -o "$f" -d "$dest/$n"
  done
done
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$B/src/main/AndroidManifest.xml" | head -1)
resargs=(-S "$B/src/main/res"); pkgs=()
for d in "$T"/aars/*/; do
  d=${d%/}
  if [ -d "$d/res" ]; then
    resargs+=(-S "$d/res")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != "$app_pkg" ] && pkgs+=("$p")
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes"; done
done
for d in "$T"/aars-test/*/; do
  d=${d%/}
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/test-classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$T/test-classes"; done
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
cp "$B/src/main/AndroidManifest.xml" "$OUT/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" "${resargs[@]}" \
  --extra-packages "$extra" \
  -I "$FW" -J "$GEN" -F "$OUT/resources.ap_"
