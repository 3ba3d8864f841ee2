#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into <target>/android, jetifies the support-library era ones, puts their
# classes on the class path (test-only AARs into test-classes) and links the app's and libraries' resources
# with aapt, which writes R for the app and every library package and the resource table that Robolectric reads.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
android=$target/android
mkdir -p "$target/classes" "$target/test-classes" "$android/exploded" "$target/generated-sources/aapt"

explode() { # aar dir-for-classes
    local aar=$1 into=$2 name
    name=$(basename "$aar" .aar)
    local dir=$android/exploded/$name
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ] && unzip -p "$dir/classes.jar" | grep -a -c 'android/support/v[47]/' >/dev/null \
            && ! unzip -p "$dir/classes.jar" | grep -a -c 'androidx/' >/dev/null; then
        java -cp "$(ls "$android"/jetifier/*.jar | tr '\n' ':')" "$base/build/Jetify.java" "$aar" "$android/$name-jetified.aar" 2>/dev/null
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$android/$name-jetified.aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -q -o "$jar" -d "$into" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
    done
    # Debian's aapt (Android 10) can't read three newer forms in values files
    for values in "$dir"/res/values*/*.xml; do
        [ -f "$values" ] || continue
        sed -i -E -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' \
            -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' "$values"
    done
    echo "$dir"
}

res_args=(-S "$base/src/main/res")
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args+=(-A "$base/src/main/assets")
packages=(com.wang.avi com.gc.materialdesign)
for aar in "$android"/aar-main/*.aar; do
    dir=$(explode "$aar" "$target/classes" | tail -1)
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    [ -d "$dir/assets" ] && asset_args+=(-A "$dir/assets")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
for aar in "$android"/aar-test/*.aar; do
    [ -f "$android/aar-main/$(basename "$aar")" ] && continue
    explode "$aar" "$target/test-classes" >/dev/null
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    "${res_args[@]}" "${asset_args[@]}" \
    -J "$target/generated-sources/aapt" --extra-packages "$extra" \
    -F "$android/resources.ap_"
