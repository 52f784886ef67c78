#!/usr/bin/env bash
# Unpacks the AAR dependencies (Maven puts none on a class path) and runs aapt over the app's and
# their resources: R.java for the app and each AAR's package, and target/resources.ap_ for Robolectric.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
rm -rf "$target/aar" && mkdir -p "$target/aar" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res_args=() asset_args=() packages=()
for aar in "$target"/aars-test/*.aar; do
    name="$(basename "$aar" .aar)"
    out="$target/classes"
    [ -f "$target/aars/$name.aar" ] || out="$target/test-classes"
    dir="$target/aar/$name"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    [ "$out" = "$target/classes" ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
    [ -d "$dir/assets" ] && asset_args+=(-A "$dir/assets")
done
extra="$(IFS=:; echo "${packages[*]}")"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$base/src/main/res" "${res_args[@]}" "${asset_args[@]}" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
# aapt writes a Manifest class for the app's <permission>; the sources already hold it.
rm -f "$target/generated-sources/r/com/ralmefen/digi/iserveffi/Manifest.java"
