#!/bin/sh
# Run by the pom after copy-dependencies put every AAR into target/aar/: unpacks them,
# puts their classes into target/classes, compiles all res/ with aapt (R.java into
# target/gen, target/resources.ap_) and writes Robolectric's test_config.properties.
set -e
cd "$(dirname "$0")"
T=$PWD/target M=$PWD/src/main res= pkgs=
for a in "$T"/aar/*.aar; do
  d=${a%.aar}; unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  [ -d "$d/res" ] && res="$res -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
# aapt 1 knows no <id name=".."/> (aapt2's shorthand)
grep -rl --include='*.xml' '<id name=' "$T/aar" | xargs -r sed -i 's/<id name=/<item type="id" name=/'
mkdir -p "$T/gen" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --extra-packages "${pkgs#:}" \
  -I /usr/share/android-framework-res/framework-res.apk -M "$M/AndroidManifest.xml" \
  -S "$M/res" $res -A "$M/assets" -J "$T/gen" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOP
android_merged_manifest=$M/AndroidManifest.xml
android_merged_assets=$M/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.mirivia.funnysticker
EOP
