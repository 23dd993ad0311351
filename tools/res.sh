#!/bin/sh
# Unpacks the AARs that Maven copied, puts their classes on the class path and compiles the app's
# and their resources with Debian's aapt into <build dir>/resources.ap_ and the R classes.
set -e
T=${1:-target}; A=$T/aars
if [ ! -d $A ]; then
mkdir -p $T/classes
for f in $T/aar-files/*.aar; do n=$(basename $f .aar); mkdir -p $A/$n; unzip -q -o $f -d $A/$n; [ -f $A/$n/classes.jar ] && unzip -q -o $A/$n/classes.jar -d $T/classes -x 'META-INF/*'; done
for f in $A/*/res/values*/*.xml; do sed -i -E 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' "$f"; done
for f in $A/*/res/layout*/*.xml; do sed -i 's#"@id/#"@+id/#g' "$f"; done
fi
S=""; P=""
for d in $A/*; do [ -d $d/res ] || continue; S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"; done
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ -J $T/generated-sources/r --extra-packages ${P#:}
