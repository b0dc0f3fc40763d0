#!/bin/sh
# Stand-in for the app's update server content (not a release of the app): builds the small package
# stubs/box/www/update/update.apk that the box server offers through stubs/box/www/update/update.xml.
# It is an APK holding only a manifest with the app's package name and a higher versionCode (2),
# signed with a throwaway key made here, so that UpdateAuto's package-name and signature check can be
# met by giving the installed app the same signature (a test reads it from the archive).
# Usage: make-package.sh   (needs aapt, keytool, jarsigner)
set -e
DIR=$(cd "$(dirname "$0")" && pwd)
OUT="$DIR/../box/www/update/update.apk"
TMP=$(mktemp -d)
cat > "$TMP/AndroidManifest.xml" <<'XML'
<?xml version="1.0" encoding="utf-8"?>
<manifest xmlns:android="http://schemas.android.com/apk/res/android"
    package="com.EVVILOR.AirMV.activity" android:versionCode="2" android:versionName="2.0">
    <application />
</manifest>
XML
aapt package -f -M "$TMP/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk -F "$TMP/unsigned.apk"
keytool -genkeypair -keystore "$TMP/key.p12" -storetype PKCS12 -storepass update -keypass update \
	-alias update -keyalg RSA -keysize 2048 -validity 10000 -dname "CN=update" >/dev/null 2>&1
jarsigner -keystore "$TMP/key.p12" -storepass update -sigalg SHA256withRSA -digestalg SHA-256 \
	-signedjar "$OUT" "$TMP/unsigned.apk" update >/dev/null
rm -rf "$TMP"
echo "$OUT"
