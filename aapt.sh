#!/bin/bash
# Run by Maven before compiling: unpacks the AARs in target/aar (classes into target/classes) and has
# Debian's aapt make R (target/r) and target/resources.ap_, the resources Robolectric reads.
set -e
cd target
rm -rf aars r && mkdir -p aars r classes test-classes/com/android/tools
res=() pkgs=()
for aar in aar/*.aar; do
    dir=aars/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d classes
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    [ -d "$dir/res" ] || continue
    # aapt1 knows neither <id name=...> nor android:lStar.
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
        -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|g' {} +
    res+=(-S "$dir/res")
done
rm -rf classes/META-INF
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" -J r -F resources.ap_
echo "android_resource_apk=$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
