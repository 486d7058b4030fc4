#!/bin/sh
# Called by pom.xml (generate-sources) after the dependency plugin copied every AAR to target/aar/.
#  1. unzip each AAR; its classes.jar goes into target/classes (compile and test class path)
#  2. one aapt run: R.java for the app and each library package that has resources, plus the resources APK
#  3. com/android/tools/test_config.properties, which tells Robolectric where that APK and the manifest are
set -e
T=$PWD/target; RES=; PKGS=
mkdir -p $T/assets $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; mkdir -p $d; (cd $d && jar xf $a)
  [ -f $d/classes.jar ] && (cd $T/classes && jar xf $d/classes.jar)
  if [ -n "$(ls -A $d/res 2>/dev/null)" ]; then
    # aapt v1 does not know aapt2's short form <id name="x"/>
    find $d/res -path '*/values*' -type f -exec sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' {} +
    RES="$RES -S $d/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${PKGS#:} \
  -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_custom_package=com.obsanix.fmriadios.tool
P
