#!/bin/bash
# Generates R.java for the app, the module R packages the code imports and every unpacked AAR
# package, and a resource APK for Robolectric.
set -e
T=$1; B=$(pwd)
AAR=$T/aar; GEN=$T/generated-sources/r; mkdir -p $GEN
# aapt1 normalisation of aapt2-era AAR resources
find $AAR -path '*/res/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g; s#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
find $AAR -path '*/res/*/*.xml' ! -path '*/res/values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
find $AAR -type d -regex ".*/res/[a-z-]*-v3[0-9][a-z0-9-]*" -prune -exec rm -rf {} +
S=""; PK="com.fenvanor.chat:com.fenvanor.config:com.fenvanor.home:com.fenvanor.live:com.fenvanor.mine:com.fenvanor.moments:com.fenvanor.ui:com.fenvanor.login:com.base"
for d in $AAR/*/; do
  [ -d $d/res ] && [ -n "$(ls -A $d/res)" ] && S="$S -S $d/res"
  p=$(grep -oP 'package="\K[^"]+' $d/AndroidManifest.xml) && PK="$PK:$p"
done
aapt package -f -m -J $GEN -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $S --auto-add-overlay \
  --extra-packages $PK -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
mkdir -p $T/classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.qs.fenvanor\n' "$T/resources.ap_" "$B/src/main/AndroidManifest.xml" > $T/classes/com/android/tools/test_config.properties
