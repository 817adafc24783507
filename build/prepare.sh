#!/usr/bin/env bash
# Lays out the Android side of the build: unpacks each AAR's classes onto the class paths and
# compiles the app's resources (with each AAR's) through aapt into R classes and target/resources.ap_,
# which Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
RES_ARGS=(-S src/main/res)
PACKAGES=(cn.soldalia dramero.github.io.baselib)
unpack() { # aar, classes dir
  local aar=$1 out=$2 d
  d="$T/aar-x/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$out" -x 'META-INF/MANIFEST.MF' '*module-info.class'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$out" -x 'META-INF/MANIFEST.MF' '*module-info.class'; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 does not read three newer forms found in these AARs.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    RES_ARGS+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
      PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
    fi
  fi
}
for aar in "$T"/aars/*.aar; do unpack "$aar" "$T/classes"; done
for aar in "$T"/test-aars/*.aar; do [ -f "$aar" ] && unpack "$aar" "$T/test-classes"; done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
# Skin packages: plain resource APKs built from build/skins/<name> (same resource names as the
# app's default skin), shipped as assets/skins/skin-<name>-debug.apk for the app to copy and load.
rm -rf "$T/generated-assets"
mkdir -p "$T/generated-assets/skins"
for s in build/skins/*/; do
  aapt package -f -M "$s/AndroidManifest.xml" -I "$FRAMEWORK" -S "$s/res" \
    -F "$T/generated-assets/skins/skin-$(basename "$s")-debug.apk"
done
ASSETS+=(-A "$T/generated-assets")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  "${RES_ARGS[@]}" "${ASSETS[@]}" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${PACKAGES[*]}")"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=cn.soldalia.notes
PROPS
