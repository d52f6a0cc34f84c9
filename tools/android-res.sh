#!/usr/bin/env bash
# Maven generate-sources step: android-res.sh <app package> <android-all jar> <java.home>
set -euo pipefail
PKG=$1 ANDROID_ALL=$2 JBIN=$3/bin FW=/usr/share/android-framework-res/framework-res.apk
T=target X=target/aar-x F=target/res-flat R=target/r-src
trap 'rm -rf target/aar' EXIT   # copy-dependencies never deletes the AARs of an older lock
rm -rf $X $F $R $T/fw-ext $T/assets $T/classes $T/test-classes   # no stale library classes
mkdir -p $X $F/lib $R $T/fw-ext/res/values $T/classes/META-INF $T/test-classes/META-INF $T/assets

# 1. API-35 framework symbols (from android-all) that framework-res.apk (API 29) lacks
"$JBIN/java" tools/FwExt.java "$ANDROID_ALL" $T/fw-ext/res/values/values.xml
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $T/fw-ext/AndroidManifest.xml
aapt2 compile --dir $T/fw-ext/res -o $T/fw-ext/res.zip
aapt2 link -x -o $T/fw-ext.apk --manifest $T/fw-ext/AndroidManifest.xml $T/fw-ext/res.zip

# 2. AARs: classes -> target/(test-)classes, res -> aapt2 compile (after expanding <macro>s), assets
LIBPKGS=""
for aar in $T/aar/*/*.aar; do
  name=$(basename "$aar" .aar); d=$X/$name; out=$T/classes
  [ "$(basename "$(dirname "$aar")")" = test ] && out=$T/test-classes
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    list=$(unzip -Z1 "$j")
    if grep -q '^META-INF/services/.' <<< "$list"; then unzip -qo "$j" -d $out -x 'META-INF/services/*'
    else unzip -qo "$j" -d $out; fi
    rm -f $out/module-info.class
    for m in $(grep -E '^META-INF/([^/]+[.]kotlin_module|services/.+)$' <<< "$list" || true); do
      case $m in   # keep same-named kotlin_module files apart, concatenate service files
        *.kotlin_module) mv "$out/$m" "$out/META-INF/$name--${m#META-INF/}" ;;
        *) mkdir -p $out/META-INF/services; { unzip -p "$j" "$m"; echo; } >> "$out/$m" ;;
      esac
    done
  done
  [ -d "$d/assets" ] && cp -r "$d/assets/." $T/assets/
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    if grep -rqs '<macro name=' "$d/res"; then
      grep -rh '<macro name=' "$d/res" | sed -E 's#.*<macro name="([^"]+)">([^<]*)</macro>.*#s~@macro/\1([^a-z0-9_]|$)~\2\\1~g#' > "$d/macros.sed"
      grep -rl '@macro/' "$d/res" | xargs -r sed -i -E -f "$d/macros.sed"
      grep -rl '<macro name=' "$d/res" | xargs -r sed -i '/<macro name=/d'
    fi
    aapt2 compile --dir "$d/res" -o "$F/lib/$name.zip"
  fi
  [ -s "$d/R.txt" ] && LIBPKGS="$LIBPKGS $(tr '\n' ' ' < "$d/AndroidManifest.xml" | grep -o '<manifest[^>]*' | grep -o ' package="[^"]*"' | cut -d'"' -f2)"
done

# 3. link libraries, then the app (last overlay wins); manifest gets package= if it has none
MAN=$T/AndroidManifest.xml
if tr '\n' ' ' < src/main/AndroidManifest.xml | grep -q '<manifest[^>]*[[:space:]]package='; then cp src/main/AndroidManifest.xml $MAN
else sed "0,/<manifest/s//<manifest package=\"$PKG\"/" src/main/AndroidManifest.xml > $MAN; fi
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/
aapt2 compile --dir src/main/res -o $F/app.zip
OVERLAYS=""; for z in $F/lib/*.zip; do OVERLAYS="$OVERLAYS -R $z"; done
aapt2 link -o $T/app.ap_ -I $T/fw-ext.apk -I $FW --manifest $MAN --auto-add-overlay $OVERLAYS \
  -R $F/app.zip -A $T/assets --java $R --output-text-symbols $T/R.txt \
  --stable-ids src/main/stable-ids.txt   # the ids that the code uses as numbers keep their values

# 4. app R (inner classes made non-final) + one R per library package extending it -> same ids
APP_R=$R/${PKG//.//}/R.java
sed -i 's/public static final class /public static class /' "$APP_R"
KINDS=$(grep -o 'public static class [a-z_]*' "$APP_R" | awk '{print $4}')
for p in $(echo $LIBPKGS | tr ' ' '\n' | sort -u); do
  [ "$p" = "$PKG" ] && continue
  mkdir -p "$R/${p//.//}"
  { echo "package $p; public final class R { private R() {}"
    for k in $KINDS; do echo "  public static final class $k extends $PKG.R.$k {}"; done
    echo "}"; } > "$R/${p//.//}/R.java"
done
find $R -name R.java > $T/r-sources.txt
"$JBIN/javac" -nowarn -encoding UTF-8 -d $T/classes @$T/r-sources.txt

# 5. where Robolectric finds the binary resources (read from the test classpath)
mkdir -p $T/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/$MAN" "$PWD/$T/app.ap_" "$PKG" > $T/test-classes/com/android/tools/test_config.properties
