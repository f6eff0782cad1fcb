#!/bin/bash
# unpack AARs, link resources with aapt, put AAR classes on the class path
set -e
cd "$(dirname "$0")/.."
T=target; rm -rf $T/aar-x; mkdir -p $T/aar-x $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
S=""; P=""
unpack() { # $1 = aar, $2 = where its classes go
  n=$(basename $1 .aar); d=$T/aar-x/$n; mkdir -p $d; (cd $d && unzip -qo ../../../$1)
  [ -f $d/classes.jar ] && (cd $2 && unzip -qo $OLDPWD/$d/classes.jar -x 'META-INF/*' 2>/dev/null) || true; }
for f in $T/aars/*.aar; do unpack $f $T/classes; d=$T/aar-x/$(basename $f .aar)
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
    [ -f $d/res/values/values.xml ] && sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' $d/res/values/values.xml
    S="$S -S $d/res"; P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"; fi; done
# classes only: the support library that Glide 3 looks for at run time, and the tests' AARs
for f in $T/aars-classes/*.aar; do unpack $f $T/classes; done
for f in $T/aars-test/*.aar; do [ -f $f ] && unpack $f $T/test-classes; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r --extra-packages ${P#:} -F $T/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
