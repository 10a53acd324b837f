#!/usr/bin/env bash
# Run by Maven in generate-sources. Compiles src/main/res with Debian's aapt into target/app.apk and
# app.res.R, gives every other R package that the code or an AAR reads an R whose nested classes
# extend app.res.R's, and puts each AAR's classes on the class path (target/classes).
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target out=$PWD/target/classes gen=$PWD/target/generated-sources/r
rm -rf "$t/aar-res" "$gen"
mkdir -p "$out" "$gen" "$t/aar-res"
res=(-S src/main/res)
pkgs=(app com.torvonex.videoplayer.share app.media.share.core app.core.module.share)
for aar in "$t"/aar/*.aar; do
  d=$t/aar-res/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$out"
  done
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
  [ -d "$d/res" ] || continue
  # aapt v1 reads neither aapt2-era forms nor attributes newer than API 29
  find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\).*' -exec rm -rf {} +
  find "$d/res" -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#"@id/#"@+id/#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' \
    -e 's#<dimen name="([^"]*)">([^<]*%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
  res+=(-S "$d/res")
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" --custom-package app.res -F "$t/app.apk"
sed -i 's/public static final class/public static class/' "$gen/app/res/R.java"
types=$(grep -oE 'public static class [a-z]+' "$gen/app/res/R.java" | awk '{print $4}')
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  f=$gen/${p//.//}/R.java
  mkdir -p "$(dirname "$f")"
  { echo "package $p;"; echo "public final class R {"
    for ty in $types; do echo "  public static class $ty extends app.res.R.$ty {}"; done
    echo "}"; } > "$f"
done
javac -nowarn -d "$out" $(find "$gen" -name '*.java')
mkdir -p "$out/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" "$t/app.apk" \
  > "$out/com/android/tools/test_config.properties"
# src/main/java less the pom's exclusion list, and the stand-ins in stubs/, linked into the source
# root that the pom names
rm -rf "$t/sources"
excluded=$(grep -oE '<exclude>[^<]+</exclude>' pom.xml | sed -E 's#</?exclude>##g')
(cd src/main/java && find . -type f | sed 's#^\./##') | grep -vxF "$excluded" | while read -r f; do
  mkdir -p "$t/sources/$(dirname "$f")" && ln -s "$PWD/src/main/java/$f" "$t/sources/$f"
done
mkdir -p stubs
(cd stubs && find . -type f -name '*.java' | sed 's#^\./##') | while read -r f; do
  mkdir -p "$t/sources/$(dirname "$f")" && ln -s "$PWD/stubs/$f" "$t/sources/$f"
done
