#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (see pom.xml): unpacks the AARs that copy-dependencies put
# into target/aar/{main,test}, puts their classes onto the class paths, and has Debian's aapt make
# de.calbefen.ptwkom.R (with the R classes of the AARs) and the resource package Robolectric reads.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/../.." && pwd)"
gen="$target/generated-sources/r"
mkdir -p "$target/classes" "$target/test-classes" "$target/android" "$target/tmp" "$gen"

resdirs=()
packages=()
for kind in main test; do
    classes="$target/classes"
    [ "$kind" = test ] && classes="$target/test-classes"
    for aar in "$target/aar/$kind"/*.aar; do
        [ -e "$aar" ] || continue
        # the test folder repeats the app's AARs; only the test-only ones are unpacked from it
        [ "$kind" = test ] && [ -e "$target/aar/main/$(basename "$aar")" ] && continue
        dir="$target/aar/unpacked/$(basename "$aar" .aar)"
        rm -rf "$dir"
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        for jarfile in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -e "$jarfile" ] && (cd "$classes" && jar xf "$jarfile" && rm -rf META-INF/MANIFEST.MF)
        done
        if [ "$kind" = main ] && [ -d "$dir/res" ]; then
            # aapt v1 knows neither <id name=.../> nor the API 31 attribute android:lStar
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
                -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' \
                -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/g' {} +
            resdirs+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" \
    --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" -F "$target/android/resources.ap_"
