#!/usr/bin/env bash
# Builds the app against Capacitor and runs its test under Robolectric.
set -e
B=build C=node_modules/@capacitor/android/capacitor/src/main
npm install --no-package-lock
java -jar /usr/share/java/ivy.jar -ivy ivy.xml -retrieve "$B/lib/[artifact]-[revision].[ext]"
for a in $B/lib/*.aar; do unzip -qo $a -d ${a%.aar}; done
sed -i 's/<id name=/<item type="id" name=/' $B/lib/*/res/values/values.xml
mkdir -p $B/r $B/classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S $C/res $(printf ' -S %s' $B/lib/*/res) \
  -I $B/lib/android-all-*.jar -A src/main/assets -A $C/assets -F $B/app.apk -J $B/r --custom-package com.getcapacitor.android \
  --extra-packages $(grep -ho 'package="[^"]*"' $B/lib/*/AndroidManifest.xml | cut -d'"' -f2 | paste -sd:)
CP=$(ls $B/lib/*.jar $B/lib/*/classes.jar | paste -sd:)
javac -d $B/classes -cp $CP $(find src $C/java $B/r -name '*.java')
echo android_resource_apk=$B/app.apk > $B/classes/com/android/tools/test_config.properties
java -cp $B/classes:src/test/resources:$CP org.junit.runner.JUnitCore com.talvovo.app.MainActivityTest
