#!/usr/bin/env bash
# Generates R.java and the resource APK that Robolectric loads, with Debian's aapt: the app's res first,
# then the stand-ins' res and every unpacked AAR's res as overlays.
set -euo pipefail
mod="$1"; manifest="$2"; aars="$3"; shift 3
gen="$mod/target/generated-sources/r"; rob="$mod/target/robolectric"
rm -rf "$gen"; mkdir -p "$gen" "$rob"
args=(); pkgs=()
for r in "$@"; do [ -d "$r" ] && args+=(-S "$r"); done
for d in $(ls -d "$aars"/*/ | sort); do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  [ -f "$d/AndroidManifest.xml" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
pkgs+=(top.zibin.luban)
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$manifest" \
  -I /usr/share/android-framework-res/framework-res.apk "${args[@]}" -J "$gen" --extra-packages "$extra" \
  -F "$rob/resources.ap_"
cp "$manifest" "$rob/AndroidManifest.xml"
