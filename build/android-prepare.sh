#!/usr/bin/env bash
# Turns the AARs that Maven copied into target/aars into something javac and Robolectric can use:
# their classes go to target/classes (test AARs to target/test-classes), and Debian's aapt compiles
# src/main/res with every AAR's res/ into R classes and target/resources.ap_.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
gen="$t/generated-sources/r"
rm -rf "$t/aar-x" "$gen"
mkdir -p "$t/aar-x" "$gen" "$t/classes" "$t/test-classes/com/android/tools"
res_args=()
packages=()
for scope in main test; do
  for aar in "$t"/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    x="$t/aar-x/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$x"
    out="$t/classes"
    [ "$scope" = test ] && out="$t/test-classes"
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -qq -o "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi
    done
    if [ "$scope" = main ] && [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
      res_args+=(-S "$x/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
    fi
  done
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.eventraft
PROPS
