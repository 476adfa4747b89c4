#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied (target/aar/main, target/aar/test): their
# classes.jar and libs/*.jar go into the main output folder, or into target/aar-test-classes, which
# surefire adds to the test class path (not into test-classes, where it would look for tests). Then Debian's aapt compiles
# src/main/res with the main AARs' res into the R classes (the manifest package and
# com.cyrelia.official) and target/resources.ap_, which Robolectric reads through
# com/android/tools/test_config.properties.
# Usage: build/aar.sh TARGET_DIR FRAMEWORK_RES_APK
set -e
target="$1"
framework="$2"
mkdir -p "$target/classes" "$target/aar-test-classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=()
packages="com.cyrelia.official"
for kind in main test; do
    out="$target/classes"
    [ "$kind" = test ] && out="$target/aar-test-classes"
    for aar in "$target"/aar/$kind/*/*.aar; do
        [ -f "$aar" ] || continue
        dir="$target/aar-unpacked/$kind/$(basename "$aar" .aar)"
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
        done
        if [ "$kind" = main ] && [ -d "$dir/res" ]; then
            # aapt v1 does not know aapt2's <id name="..."/> in values files
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
            res_args+=(-S "$dir/res")
            pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
            [ -n "$pkg" ] && packages="$packages:$pkg"
        fi
    done
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I "$framework" \
    -S src/main/res "${res_args[@]}" \
    -A src/main/assets \
    --extra-packages "$packages" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"

echo "android_resource_apk=$(cd "$target" && pwd)/resources.ap_" \
    > "$target/test-classes/com/android/tools/test_config.properties"
