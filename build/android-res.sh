#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes.jar onto the class path, res/ to aapt)
# and runs Debian's aapt: R for com.xw.merchant, com.xw.common and each AAR's package, plus the
# resources apk and test_config.properties that Robolectric loads.
set -euo pipefail
target=${1:-target}
base=$(cd "$(dirname "$0")/.." && pwd)
aars="$target/aars"; un="$target/aar"; gen="$target/generated-sources/r"
mkdir -p "$un" "$gen" "$target/classes" "$target/aar-classes" "$target/aar-test-classes" "$target/test-classes/com/android/tools"
res_args=(); pkgs=(com.xw.common)
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir="$un/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    # androidx.test is for tests only; the rest goes where javac and Robolectric find it
    case "$name" in androidx.test.*) out="$target/aar-test-classes" ;; *) out="$target/aar-classes" ;; esac
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$out" -x "META-INF/*" || [ $? -eq 11 ]; fi
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# javac and Robolectric find the AARs' classes beside the app's own
cp -r "$target/aar-classes/." "$target/classes/"
manifest="$base/src/main/AndroidManifest.xml"
apk="$target/resources.ap_"
aapt package -f -m --auto-add-overlay -M "$manifest" -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$apk" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$(cd "$target" && pwd)/resources.ap_
android_custom_package=com.xw.merchant
PROPS
