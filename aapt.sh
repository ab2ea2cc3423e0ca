#!/usr/bin/env bash
# Unpacks the aars that Maven copied to TARGET/aar, puts their classes beside the app's (compile scope)
# or the tests' (test scope), makes R for the app and each aar with Debian's aapt, and tells Robolectric
# where the manifest and the resource apk are. Usage: aapt.sh TARGET R_DIR
set -e
shopt -s nullglob
top=$(cd "$(dirname "$0")" && pwd)
cd "$1"
mkdir -p classes test-classes/com/android/tools "$2"
res=()
pkgs=
for scope in compile test; do
  out=classes
  if [ $scope = test ]; then out=test-classes; fi
  for a in aar/$scope/*.aar; do
    d=${a%.aar}
    rm -rf "$d"
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d $out -x 'META-INF/*'; fi
    done
    if [ $scope = compile ] && [ -d "$d/res" ]; then
      res+=(-S "$d/res")
      pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
  done
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$top/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$top/src/main/res" "${res[@]}" \
  --extra-packages "${pkgs#:}" -J "$2" -F resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.pridara.rk.suit.frame\n' \
  "$top/src/main/AndroidManifest.xml" "$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
