#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks the AARs that copy-dependencies put in $1,
# puts their classes in target/classes, and runs Debian's aapt over the app's res and theirs,
# giving R for the app and every library package, and the resource apk Robolectric reads.
set -euo pipefail
aars=$1 target=$2
base=$(cd "$(dirname "$0")" && pwd)
unpacked=$target/aars-unpacked
rm -rf "$unpacked" "$target/generated-sources/r"
mkdir -p "$unpacked" "$target/classes" "$target/generated-sources/r" "$target/tmp"
res=(-S "$base/src/main/res")
packages=()
for aar in $(find "$aars" -name '*.aar' | sort); do
  dir=$unpacked/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || true
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/app.ap_" \
  --extra-packages "$extra" "${res[@]}"
# Robolectric finds the app's manifest and resources through this class-path file.
mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=com.jalridex.pokemonstickers
EOF
