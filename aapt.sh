#!/bin/bash
# aapt.sh AAR_DIR R_DIR TARGET: unpacks every AAR, puts its classes into TARGET/classes (a test library's into
# TARGET/test-classes), links src/main/res over the AARs' res into TARGET/resources.ap_, writes R.java for the
# app and each AAR's package, and tells Robolectric where the resources are.
set -e
aar=$1 r=$2 t=$3
args=() pkgs=()
mkdir -p "$t/classes" "$t/test-classes"
for f in "$aar"/*.aar; do
  d=${f%.aar}
  rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f")
  case ${f##*/} in androidx.test*) (cd "$t/test-classes" && jar xf "$d/classes.jar"); continue;; esac
  # aapt v1 reads no <id/> tag, no format on a framework attr and no @id before its @+id: rewrite them
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E -e 's|<id name="([^"]*)" */>|<item type="id" name="\1"/>|g' -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
  fi
  [ -f "$d/classes.jar" ] && (cd "$t/classes" && jar xf "$d/classes.jar")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); pkgs+=("$p"); fi
done
rm -f "$t/classes/META-INF/MANIFEST.MF" "$t/test-classes/META-INF/MANIFEST.MF"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$r" -F "$t/resources.ap_" --extra-packages "$extra"
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$t/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.onimod.vm
P
# The backend stand-in (stubs/server) reads its data from the classpath: copy stubs/server/data there and build
# in it a tiny game APK for each game of catalog.json (one per line) and the update APK of update.json.
s=$t/classes/server/data
rm -rf "$s"; mkdir -p "$s/games"; cp -r stubs/server/data/. "$s"
apk() { # package label versionCode out
  cat > "$s/AndroidManifest.xml" <<M
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="$1" android:versionCode="$3" android:versionName="$3.0">
  <uses-sdk android:minSdkVersion="24" android:targetSdkVersion="34"/>
  <application android:label="$2"><activity android:name=".Main" android:exported="true"><intent-filter>
    <action android:name="android.intent.action.MAIN"/><category android:name="android.intent.category.LAUNCHER"/>
  </intent-filter></activity></application>
</manifest>
M
  aapt package -f -M "$s/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk -F "$4"
}
sed -n 's/.*"pkg": *"\([^"]*\)", *"name": *"\([^"]*\)".*/\1 \2/p' stubs/server/data/catalog.json |
  while read -r p n; do apk "$p" "$n" 1 "$s/games/$p.apk"; done
apk com.onimod.vm Onimod "$(sed -n 's/.*"versionCode": *\([0-9]*\).*/\1/p' stubs/server/data/update.json)" "$s/update.apk"
rm "$s/AndroidManifest.xml"
