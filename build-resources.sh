#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs onto the class paths, fetches the surahs'
# text into the assets, links the resources with aapt into R classes and target/resources.ap_,
# and points Robolectric at them.
set -euo pipefail
T=target
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/assets/chapters

res_args=() packages=()
for aar in $T/aars/main/*.aar $T/aars/test/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    unzip -q -o "$aar" -d "$dir"
    classes=$T/classes
    case "$aar" in $T/aars/test/*) classes=$T/test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [[ "$aar" == $T/aars/main/* ]]; then
        # aapt v1 wants <item type="id"> where newer AARs write <id>.
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

# The surahs the lists name, from quran-json (CC-BY-SA 4.0), as they are.
surahs="18 36 55 56 67 105 106 107 108 109 110 111 112 113 114"
if [ ! -f $T/assets/chapters/114.json ]; then
    mkdir -p $T/npm
    (cd $T/npm && npm pack --silent quran-json@3.1.2 >/dev/null)
    members=()
    for n in $surahs; do members+=("package/dist/chapters/en/$n.json"); done
    tar -xzf $T/npm/quran-json-3.1.2.tgz -C $T/npm "${members[@]}"
    cp $T/npm/package/dist/chapters/en/*.json $T/assets/chapters/
fi

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" \
    -A $T/assets \
    -J $T/generated-sources/r \
    --custom-package com.bravevan.appsol.techonologies.lastsurahs \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.bravevan.appsol.techonologies.lastsurahs
EOF
