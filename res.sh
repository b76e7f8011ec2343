#!/bin/bash
# Unzips the AARs that Maven copied to target/aar (classes into target/classes), then has aapt build
# com.wy.ftfx_xatrjych.R, each library's R and the resource apk that Robolectric reads.
set -e
rm -rf aarx r && mkdir -p aarx r classes test-classes/com/android/tools
S= P=
for a in aar/*.aar; do
  d=aarx/$(basename $a .aar)
  unzip -qo $a -d $d
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d classes -x 'META-INF/*'
  if [ -d $d/res ]; then
    find $d/res -path '*values*' -name '*.xml' -exec sed -i -E 's/<id name=("[^"]*")/<item type="id" name=\1/g' {} +
    S="$S -S $d/res" P="$P:$(sed -n -E 's/.*package="([^"]*)".*/\1/p' $d/AndroidManifest.xml)"
  fi
done
m=../src/main/AndroidManifest.xml
aapt package -f -m --auto-add-overlay -M $m -I /usr/share/android-framework-res/framework-res.apk \
  -S ../src/main/res $S -A ../src/main/assets --extra-packages ${P#:} -J r -F resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.wy.ftfx_xatrjych\n' \
  "$PWD/resources.ap_" "$(realpath $m)" > test-classes/com/android/tools/test_config.properties
