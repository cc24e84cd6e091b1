#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of the AARs that Maven copied on the class
# path, compiles the app's resources with every library's by Debian's aapt, compiles the R
# classes and writes the config from which Robolectric reads the manifest and resources.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aar" "$target/generated-sources/aapt"
mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/aapt"
libraryRes=()
packages=()

# unpack <folder of AARs> <classes folder> [res]
unpack() {
    for aar in "$1"/*.aar; do
        local dir="$target/aar/$(basename "$aar" .aar)"
        [ -d "$dir" ] && continue
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
        done
        if [ "${3:-}" = res ] && [ -d "$dir/res" ]; then
            # aapt1 reads neither the <id name=""/> shorthand nor android:lStar; it has no v3x folders.
            rm -rf "$dir"/res/*-v3[0-9]*
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
                -e 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' \
                -e 's|<attr name="android:lStar"[[:space:]]*/>|<attr name="android_lStar" format="float"/>|g' {} +
            libraryRes+=(-S "$dir/res")
            packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
        fi
    done
}
unpack "$target/aars/main" "$target/classes" res
unpack "$target/aars/test" "$target/test-classes"

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -S src/main/res "${libraryRes[@]}" -A src/main/assets -I "$framework" \
    -F "$target/resources.ap_" -J "$target/generated-sources/aapt" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
javac -nowarn -encoding UTF-8 -d "$target/classes" $(find "$target/generated-sources/aapt" -name R.java)

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=by.sylarel.package_tracker
EOF
