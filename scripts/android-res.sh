#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar: their classes into target/classes, androidx.test's
# into target/test-libs (surefire adds it to the tests' class path). Then Debian's aapt makes R for the
# app and the support libraries and packs res and assets into target/resources.ap_ for Robolectric.
set -euo pipefail
res=()
packages=()
for aar in target/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=target/aar-unpacked/$name
  rm -rf "$dir"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  case "$name" in
    androidx.test.*) unzip -q -o "$dir/classes.jar" -d target/test-libs; continue ;;
  esac
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d target/classes; fi
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -0 jpg \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J target/generated-sources/r -F target/resources.ap_
