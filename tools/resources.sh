#!/bin/sh
# Links the app's resources with those of every AAR into target/resources.ap_ and writes
# R.java for the app and each library package under target/generated-sources/r.
# Needs Debian's aapt (package aapt) and framework-res.apk (package android-framework-res).
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-res $T/generated-sources/r && mkdir -p $T/aar-res $T/generated-sources/r
for f in $T/aars/*.aar; do n=$(basename "$f" .aar); mkdir -p $T/aar-res/$n; unzip -qo "$f" 'res/*' AndroidManifest.xml -d $T/aar-res/$n 2>/dev/null || true; done
# aapt v1 knows <item type="id">, not <id>; and the framework it links against lacks android:lStar
grep -rl '<id name' $T/aar-res | xargs -r sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g'
grep -rl 'lStar' $T/aar-res | xargs -r sed -i '/<attr name="android:lStar"\/>/d; s/ android:lStar="[^"]*"//g'
S=$(for d in $T/aar-res/*/res; do [ -d "$d" ] && printf -- '-S %s ' "$d"; done)
P=$(for d in $T/aar-res/*; do [ -d $d/res ] && sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1; done | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$P" \
  -J $T/generated-sources/r -F $T/resources.ap_
