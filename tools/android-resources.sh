#!/usr/bin/env bash
# Build step run by Maven in generate-sources: puts the AARs' classes on the class path, makes R
# with aapt from the app's and the AARs' resources, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aar/unpacked" "$target/generated-sources/r"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=()
packages=()
# unpack SET CLASSES: each AAR of target/aar/SET, its classes into CLASSES
unpack() {
    local aar rel dir jar
    while IFS= read -r aar; do
        # the repository path: android.arch.core and .lifecycle both have a runtime-1.1.1.aar
        rel=${aar#"$target/aar/$1/"}
        dir=$target/aar/unpacked/${rel%/*}
        [[ -d $dir ]] && continue
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [[ -f $jar ]]; then unzip -qo "$jar" -d "$2"; fi
        done
        if [[ $1 == main ]]; then
            # androidx repeats the support library's resources under the same names, and aapt
            # refuses attributes defined twice: its R comes from the support library's ones
            [[ $rel != androidx/* && -d $dir/res && -n $(ls -A "$dir/res") ]] && res_args+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done < <(find "$target/aar/$1" -name '*.aar' 2>/dev/null | sort)
}
unpack main "$target/classes"
unpack test "$target/test-classes"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I "$framework" --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.weltedor.kissme
PROPS
