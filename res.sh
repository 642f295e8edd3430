# pom.xml runs this: unpacks the aars, makes R and resources.ap_ with aapt, writes Robolectric's config.
set -e
cd target
for a in aars/*.aar; do
  d=${a%.aar}
  unzip -qo "$a" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -x 'META-INF/*' -d classes
done
# aapt2's <id name="x"/> is aapt's <item type="id" name="x"/>
sed -i -E 's#<id\s+name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' aars/*/res/values*/*.xml
packages=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' aars/*/AndroidManifest.xml | paste -sd:)
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay --no-version-vectors -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res $(printf -- '-S %s ' aars/*/res) \
  --extra-packages "$packages" -J generated-sources/r -F resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.my.minecraftskins\n' \
  "$PWD/../src/main/AndroidManifest.xml" "$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
