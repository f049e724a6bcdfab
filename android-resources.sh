#!/bin/bash
# Run by `mvn` (exec-maven-plugin) after the AARs are copied to target/aar: their classes go on the
# class path, and Debian's aapt compiles their res folders with the app's into the R classes and
# the resource file that Robolectric reads.
set -e
t=target
rm -rf $t/aar-x $t/gen
mkdir -p $t/classes $t/gen $t/test-classes/com/android/tools
res=(-S src/main/res)
packages=()
for aar in $t/aar/*.aar; do
  d=$t/aar-x/$(basename $aar .aar)
  mkdir -p $d && unzip -qo $aar -d $d
  for jar in $d/classes.jar $d/libs/*.jar; do
    if [ -f $jar ]; then unzip -qo $jar -d $t/classes; fi
  done
  if [ -d $d/res ]; then
    # aapt 10 with the API-29 framework: no -v31 folders, no aapt2-only <id/>, no android:lStar.
    rm -rf $d/res/*-v3[1-9]*
    find $d/res -path '*/values*/*.xml' -exec sed -i -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|g' {} +
    res+=(-S $d/res)
  fi
  if [ -s $d/R.txt ]; then
    packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/gen -F $t/resources.apk \
  --extra-packages $(IFS=:; echo "${packages[*]}")
javac -nowarn -d $t/classes $(find $t/gen -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" \
  "$PWD/$t/resources.apk" > $t/test-classes/com/android/tools/test_config.properties
