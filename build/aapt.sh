#!/bin/bash
# Unpacks each AAR of target/aar-files into target/aars/<name>/ and its classes.jar into target/classes,
# then links src/main/res with the res/ of the unpacked AARs into target/resources.ap_ and writes R for the app
# and for each library package whose classes read their own R.
# Usage: build/aapt.sh <target dir> <framework-res.apk>
set -e
target="$1"
framework="$2"
for file in "$target"/aar-files/*.aar; do
    aar="$target/aars/$(basename "$file" .aar)"
    if [ ! -d "$aar" ] || [ "$file" -nt "$aar" ]; then
        rm -rf "$aar"
        mkdir -p "$aar"
        unzip -q -o "$file" -d "$aar"
        if [ -f "$aar/classes.jar" ]; then
            unzip -q -o "$aar/classes.jar" -d "$target/classes" -x 'META-INF/*'
        fi
    fi
done
args=()
packages=()
for aar in "$target"/aars/*/; do
    # material's resources are not used at run time, and they need more than this aapt links
    [ "$(basename "$aar")" = material ] && continue
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        args+=(-S "$aar/res")
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    [ -n "$package" ] && packages+=("$package")
done
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
