#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar (their classes into target/classes), links their
# resources with src/main/res through aapt2 into target/resources.ap_, and writes R classes.
set -e
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/flat $T/classes $T/generated-sources/r
LIBS=""
PKGS="tw.callevex.billing:com.zenbevo.notification.notificationtool"
for a in $T/aar/*.aar; do
  [ -f "$a" ] || continue
  d=$a.d
  if [ ! -d "$d" ]; then
    unzip -q -o "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes -x 'META-INF/*'
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    [ -f "$d.flat.zip" ] || aapt2 compile --dir "$d/res" -o "$d.flat.zip"
    LIBS="$LIBS -R $d.flat.zip"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  # androidx.cardview.R is in the sources with its numbers; its ids are pinned in stable-ids.txt.
  [ -n "$pkg" ] && [ "$pkg" != androidx.cardview ] && PKGS="$PKGS:$pkg"
done
rm -f $T/flat/app.zip
aapt2 compile --dir src/main/res -o $T/flat/app.zip
ASSETS=""
[ -d src/main/assets ] && ASSETS="-A src/main/assets"
aapt2 link --auto-add-overlay -I $FW --manifest src/main/AndroidManifest.xml $LIBS -R $T/flat/app.zip $ASSETS \
  --stable-ids scripts/stable-ids.txt --java $T/generated-sources/r --extra-packages "$PKGS" -o $T/resources.ap_
