#!/usr/bin/env bash
# Called by Maven at generate-sources: Maven puts no AAR on a class path, so this unpacks each
# copied AAR, puts its classes into target/classes (test-scope ones into target/test-classes),
# links the app's and the libraries' resources with aapt, and tells Robolectric where they are.
set -e
cd "$(dirname "$0")/target"
mkdir -p classes test-classes/com/android/tools generated-sources/r aar/unpacked
libres=()
for scope in main test; do
  out=classes; [ $scope = test ] && out=test-classes
  for aar in aar/$scope/*.aar; do
    name=$(basename "$aar" .aar)
    [ $scope = test ] && [ -e aar/main/$name.aar ] && continue
    dir=aar/unpacked/$name
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d $out
    done
    [ $scope = main ] && [ -d "$dir/res" ] && libres+=(-S "$dir/res")
  done
done
aapt package -f -m --auto-add-overlay -J generated-sources/r -M ../src/main/AndroidManifest.xml \
  -S ../src/main/res "${libres[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.core:androidx.fragment:androidx.recyclerview:com.bumptech.glide:com.google.android.gms.common \
  -F resources.ap_
here=$(pwd)
cat > test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$here/../src/main/AndroidManifest.xml
android_resource_apk=$here/resources.ap_
android_custom_package=com.pelsaria.galaxynote21wallpapers
EOF
