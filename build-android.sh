#!/usr/bin/env bash
# Android build step run by Maven (generate-sources): unpacks the AAR dependencies onto the class
# paths, generates R with Debian's aapt and writes the resource config Robolectric reads.
# Usage: build-android.sh <project dir> <build dir>
set -euo pipefail
base=$1
out=$2
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/aar" "$out/r"
mkdir -p "$out/aar" "$out/r" "$out/classes" "$out/test-classes/com/android/tools"
res=()
packages="com.garsavia:com.pellarel:com.renvoro"
for scope in main test; do
    classes="$out/classes"
    [ "$scope" = test ] && classes="$out/test-classes"
    for aar in "$out/aars-$scope"/*.aar; do
        [ -f "$aar" ] || continue
        dir="$out/aar/$(basename "$aar" .aar)"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qq -o "$jar" -d "$classes" -x 'META-INF/*' 2>/dev/null
        done
        [ "$scope" = main ] || continue
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
        if [ -d "$dir/res" ]; then
            # aapt 1 cannot read a format on android: attributes, nor <id> elements.
            find "$dir/res" -path '*/values*/*.xml' -exec perl -pi -e \
                's/(<attr\b[^>]*?)\s+format="[^"]*"([^>]*name="android:)/$1$2/g; s/(<attr\b[^>]*name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<id name=/<item type="id" name=/g' {} +
            res+=(-S "$dir/res")
        fi
    done
done
aapt package -f -m --auto-add-overlay -I "$framework" -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res[@]}" --extra-packages "$packages" -J "$out/r" -F "$out/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$base/src/main/AndroidManifest.xml" \
    "$out/resources.ap_" > "$out/test-classes/com/android/tools/test_config.properties"
