#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class paths, res/ for aapt) and runs aapt once to
# make R.java for the app and the libraries, and the resource package that Robolectric loads.
set -euo pipefail
target=$1
aar=$target/aar
rm -rf "$aar" "$target/aar-test"; mkdir -p "$aar" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
unpack() { # $1: aar file, $2: where its classes go, $3: where it is unpacked
  local dir; dir=$3/$(basename "$1" .aar)
  mkdir -p "$dir"
  unzip -q -o "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -q -o "$jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ] # 11: an empty classes.jar
  done
}
for f in "$target"/aars/main/*.aar; do unpack "$f" "$target/classes" "$aar"; done
for f in "$target"/aars/test/*.aar; do
  [ -f "$target/aars/main/$(basename "$f")" ] || unpack "$f" "$target/test-classes" "$target/aar-test"
done
res=(-S src/main/res)
for d in "$aar"/*/res; do [ -d "$d" ] && res+=(-S "$d"); done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages android.support.v7.appcompat:android.support.design:android.support.compat:android.support.transition:android.support.v7.cardview:android.support.v7.recyclerview:android.support.coordinatorlayout:android.support.mediacompat:com.viewpagerindicator:com.cocosw.bottomsheet:de.hdodenhof.circleimageview
# src/main/java holds the Manifest class that aapt makes for the declared permission.
rm -f "$target/generated-sources/r/ds/com/happyhello/Manifest.java"
