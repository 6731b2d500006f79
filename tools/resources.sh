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
# aapt v1 also rejects a format on a framework attr inside declare-styleable, and @id/ references
# to ids that a layout declares further down (material's layouts do both)
grep -rl '<attr format="[^"]*" name="android:' $T/aar-res | xargs -r sed -i 's/<attr format="[^"]*" name="android:/<attr name="android:/g'
find $T/aar-res -path '*/res/layout*' -name '*.xml' | xargs -r sed -i 's/"@id\//"@+id\//g'
# and a percentage written as a <dimen>
grep -rl '<dimen name="[^"]*">[0-9.]*%</dimen>' $T/aar-res | xargs -r sed -i 's|<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>|<item name="\1" type="dimen" format="fraction">\2</item>|g'
# The framework it links against predates Android 12's system palette: such an AAR loses its -v31 resources
for d in $(grep -rl '@android:color/system_' $T/aar-res | sed 's|/res/.*||' | sort -u); do rm -rf $d/res/*-v31; done
S=$(for d in $T/aar-res/*/res; do [ -d "$d" ] && printf -- '-S %s ' "$d"; done)
P=$(for d in $T/aar-res/*; do [ -d $d/res ] && sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1; done | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$P" \
  -J $T/generated-sources/r -F $T/resources.ap_
# Code that reads X_android_lStar (removed above) reads the library's own lStar at that index instead
find $T/generated-sources/r -name R.java | xargs sed -i 's/^\( *\)public static final int \([A-Za-z0-9_]*\)_lStar *= *\([0-9]*\);/&\n\1public static final int \2_android_lStar = \3;/'
