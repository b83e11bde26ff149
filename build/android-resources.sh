#!/usr/bin/env bash
# The Android build steps that Maven has no plugin for, run by the pom before compiling:
# jetify the two AARs built on the old support library, put every AAR's classes where javac and
# surefire see them, make R (app and libraries) and the resource APK with Debian's aapt, and tell
# Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target

mkdir -p "$target/jetified"
for aar in "$target"/support-aars/*.aar; do
    jetified="$target/jetified/$(basename "$aar")"
    [ -f "$jetified" ] || java -cp "$target/jetifier/*" build/Jetify.java "$aar" "$jetified"
done
rm -rf "$target/aars" "$target/test-aars"
mkdir -p "$target/aars" "$target/test-aars"
for aar in "$target"/aar-files/*.aar "$target"/jetified/*.aar; do
    unzip -qo "$aar" -d "$target/aars/$(basename "$aar" .aar)"
done
for aar in "$target"/test-aar-files/*.aar; do
    unzip -qo "$aar" -d "$target/test-aars/$(basename "$aar" .aar)"
done

unpack_classes() { # AAR folder, classes folder
    local jar
    for jar in "$1"/classes.jar "$1"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    return 0
}
for aar in "$target"/aars/*/; do unpack_classes "$aar" "$target/classes"; done
for aar in "$target"/test-aars/*/; do unpack_classes "$aar" "$target/test-classes"; done

# This aapt reads library resources only after three textual fixes, made on copies.
resources=() packages=()
rm -rf "$target/aar-res"
for aar in "$target"/aars/*/; do
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
    [ -d "$aar/res" ] || continue
    res="$target/aar-res/$(basename "$aar")"
    mkdir -p "$res" && cp -r "$aar/res/." "$res"
    find "$res" -name '*.xml' -path '*/values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g' {} +
    find "$res" -name '*.xml' -path '*/layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    resources+=(-S "$res")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
    -M src/main/AndroidManifest.xml -S src/main/res "${resources[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=be.melmetra.app
PROPERTIES
