#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go into
# target/classes, their res/ folders and manifest packages go to one aapt run that writes R.java
# for the app and every library package, and target/resources.ap_ for Robolectric.
set -e
TARGET=target
UNPACKED=$TARGET/aars-unpacked
rm -rf "$UNPACKED" "$TARGET/generated-sources/r"
mkdir -p "$UNPACKED" "$TARGET/classes" "$TARGET/generated-sources/r"
RES_ARGS=()
PACKAGES=()
for aar in "$TARGET"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$UNPACKED/$name"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$TARGET/classes"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES_ARGS+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PACKAGES+=("$pkg")
done
# Robolectric's own AARs (androidx.test) are needed on the test class path only: their classes
# go to target/test-aar-classes, which surefire adds (not to test-classes, where it looks for tests).
rm -rf "$TARGET/test-aar-classes"
mkdir -p "$TARGET/test-aar-classes"
for aar in "$TARGET"/test-aars/*.aar; do
    [ -f "$aar" ] || continue
    unzip -q -o -p "$aar" classes.jar > "$TARGET/test-aar-classes.jar"
    unzip -q -o "$TARGET/test-aar-classes.jar" -d "$TARGET/test-aar-classes"
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay \
    -J "$TARGET/generated-sources/r" \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${RES_ARGS[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$EXTRA" \
    -F "$TARGET/resources.ap_"
