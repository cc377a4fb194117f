#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project's root: unpacks each aar of target/aars (its classes.jar and libs/ into
# target/classes, so that they are on the compile and test class path; those of
# androidx.test, which Robolectric needs, into target/test-classes), fetches Apache Cordova's framework
# sources (npm package cordova-android@4.1.1), and runs aapt once over the app's and the libraries' res/: R.java
# for the app and every library, and the resources apk that Robolectric loads (test_config.properties).
set -euo pipefail
t=$PWD/target
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=(-S src/main/res)
pkgs=()
for aar in "$t"/aars/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "$aar")
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && (cd "$t/classes" && jar xf "$jar"); done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
for aar in "$t"/test-aars/*.aar; do
  (cd "$t/test-classes" && jar xf "$aar" classes.jar && jar xf classes.jar && rm classes.jar)
done
if [ ! -d "$t/cordova/package/framework/src" ]; then
  mkdir -p "$t/cordova"
  (cd "$t/cordova" && npm pack --silent cordova-android@4.1.1 >/dev/null && tar xzf cordova-android-4.1.1.tgz package/framework/src)
fi
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/resources.apk"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.apk
android_custom_package=mivedex.myshare.android
EOF
