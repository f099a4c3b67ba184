#!/usr/bin/env bash
# Puts the AARs that maven-dependency-plugin copied into target/aar on the class paths (Maven cannot),
# then has Debian's aapt make R and the compiled resources (target/aapt/resources.ap_) for Robolectric.
set -euo pipefail
t=target
res=()
for aar in "$t"/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  if [ -e "$t/aar/main/$name.aar" ]; then out=$t/classes; else out=$t/test-classes; fi
  dir=$t/aar/unpacked/$name
  mkdir -p "$dir" "$out"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
  if [ "$out" = "$t/classes" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
done
mkdir -p "$t/generated-sources/aapt" "$t/aapt"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/aapt" -F "$t/aapt/resources.ap_" \
  -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout
