#!/usr/bin/env bash
# Unpacks every AAR copied to <module>/target/aar-files: classes into target/classes, res and manifest
# into target/aar/<name>/ for aapt. Old support-library AARs are jetified first; AAR resources are
# rewritten for aapt v1 (Debian's), which rejects some aapt2-era forms.
set -euo pipefail
mod="$1"
src="$mod/target/aar-files"
classes="$mod/target/classes"
out="$mod/target/aar"
mkdir -p "$classes" "$out"
find "$src" -name '*.aar' | sort | while read -r aar; do
  name=$(basename "$aar" .aar)
  dest="$out/$name"
  [ -f "$dest/.done" ] && continue
  rm -rf "$dest"; mkdir -p "$dest"
  work=$(mktemp -d)
  (cd "$work" && jar xf "$aar")
  case "$name" in androidx*|com.google*|material*|appcompat*|core-*|fragment*|activity*|lifecycle*) skipjet=1 ;; *) skipjet=0 ;; esac
  if [ -f "$work/classes.jar" ] && [ "$skipjet" = 0 ] && [[ "$aar" != */androidx/* ]] && [[ "$aar" != */com/google/* ]] \
     && grep -aq 'android/support/' <(unzip -p "$work/classes.jar" 2>/dev/null); then
    java -cp "$JETIFIER_CP" "$mod/../tools/Jetify.java" "$aar" "$work.aar"
    rm -rf "$work"; mkdir "$work"; (cd "$work" && jar xf "$work.aar"); rm -f "$work.aar"
  fi
  for j in "$work/classes.jar" "$work"/libs/*.jar; do
    [ -f "$j" ] && (cd "$classes" && jar xf "$j")
  done
  [ -d "$work/res" ] && cp -r "$work/res" "$dest/res"
  [ -f "$work/AndroidManifest.xml" ] && cp "$work/AndroidManifest.xml" "$dest/"
  [ -f "$work/R.txt" ] && cp "$work/R.txt" "$dest/"
  if [ -d "$dest/res" ]; then
    find "$dest/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<id name="([^"]*)"[^>]*></id>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g'
    find "$dest/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
  fi
  rm -rf "$work"
  touch "$dest/.done"
done
rm -rf "$classes/META-INF/MANIFEST.MF"
