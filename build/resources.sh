#!/usr/bin/env bash
# Unpacks the library AARs that Maven copied into TARGET/aars and compiles their resources with the
# app's by Debian's aapt: R classes for the app and each library package (not androidx.cardview,
# whose committed R keeps its ids, pinned in src/main/res/values/public.xml), and the resource APK
# that Robolectric's binary resource mode reads.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
work=$target/aar-res
rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/tmp"

# Classes: runtime AARs to target/classes, test-only ones to target/test-classes.
unpack_classes() { # aar, destination
  local tmp; tmp=$(mktemp -d)
  unzip -q -o "$1" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$2"
  done
  rm -rf "$tmp"
}
for aar in "$target"/aars/main/*.aar; do unpack_classes "$aar" "$target/classes"; done
for aar in "$target"/aars/test/*.aar; do
  [ -f "$target/aars/main/${aar##*/}" ] || unpack_classes "$aar" "$target/test-classes"
done

# Library resources, rewritten into what aapt v1 accepts.
packages=()
for aar in "$target"/aars/main/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$work/$name
  unzip -q -o "$aar" 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
  [ -d "$dir/res" ] || continue
  find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?$' -exec rm -rf {} +
  find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"( */>|></id>)#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
  find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ "$package" = androidx.cardview ] || packages+=("$package")
done

# Material and appcompat first: the library dirs are overlays, the first one wins.
overlays=()
for first in material appcompat; do
  for dir in "$work"/$first-[0-9]*; do [ -d "$dir/res" ] && overlays+=(-S "$dir/res"); done
done
for dir in "$work"/*; do
  case ${dir##*/} in material-[0-9]*|appcompat-[0-9]*) continue;; esac
  [ -d "$dir/res" ] && overlays+=(-S "$dir/res")
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${overlays[@]}" \
  -I "$framework" --custom-package com.lanroro.biznihon \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

# Robolectric finds the app through this file on the test class path.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.lanroro.biznihon
PROPS
