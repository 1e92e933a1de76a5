#!/bin/bash
# Run by Maven in generate-sources: puts each AAR's classes on the class path,
# compiles src/main/res with the AARs' resources into R classes and a resource
# APK for Robolectric, and copies the sources that the build takes (all of
# src/main/java less those listed in excluded-sources.txt) to target/src.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar $T/generated-sources/r

unjar() { unzip -q -o "$1" -d $T/classes -x 'META-INF/*' || [ $? -eq 11 ]; }
# Kotlin finds a library's top-level functions through its META-INF/*.kotlin_module
unjar_kotlin_modules() { unzip -q -o "$1" 'META-INF/*.kotlin_module' -d $T/classes || [ $? -eq 11 ]; }
res_args=()
packages=(com.drabeza.blockbuilder.auth.flow com.drabeza.blockbuilder.billing com.drabeza.blockbuilder.flow
  com.drabeza.blockbuilder.billing.flow com.drabeza.blockbuilder.core
  com.drabeza.blockbuilder.deeplink.giftcard.flow com.drabeza.blockbuilder.pincode.reports
  com.drabeza.blockbuilder.privacy com.drabeza.blockbuilder.privacy.flow com.drabeza.blockbuilder.push.sdk
  com.drabeza.blockbuilder.ui com.drabeza.standards com.drabeza.android.feedback_controller_android)
for aar in $T/aars/*.aar; do
  dir=$T/aar/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unjar "$dir/classes.jar" && unjar_kotlin_modules "$dir/classes.jar"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unjar "$jar"; done
    # Debian's aapt refuses a format on attributes that the framework defines
    [ -f "$dir/res/values/values.xml" ] && sed -i -E 's/<attr format="[^"]*" name="android:/<attr name="android:/g' "$dir/res/values/values.xml"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"

rm -rf $T/src && mkdir -p $T/src
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort) > $T/all-sources.txt
sed '/^#/d' excluded-sources.txt | sort | comm -23 $T/all-sources.txt - > $T/included-sources.txt
tar -C src/main/java -cf - -T $T/included-sources.txt | tar -C $T/src -xf -
