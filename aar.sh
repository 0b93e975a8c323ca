#!/bin/bash
# Unpacks each AAR: classes into target/classes, res dirs and packages into target/aar/res.args for aapt.
set -e
cd target/aar
args=""; pk=""
for f in *.aar; do
  d=${f%.aar}; mkdir -p $d; unzip -o -q $f -d $d
  [ -f $d/classes.jar ] && unzip -o -q $d/classes.jar -d ../classes -x 'META-INF/*'
  if [ -d $d/res ]; then args="$args -S $PWD/$d/res"; pk="$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"; fi
done
echo "$args --extra-packages ${pk#:}" > res.args
cd ../testaar && unzip -o -q monitor.aar classes.jar -d monitor
# Robolectric reads the compiled resources and the manifest from this file on the test class path.
cd ../..
mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<CFG
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=run.jiwa.app
CFG
