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
  -F "$rob/resources.ap_" > "$mod/target/aapt.log" 2>&1 || { grep -v 'libpng\|png: ' "$mod/target/aapt.log" | sed 's/^/aapt ERROR: /' >&2; exit 1; }
cp "$manifest" "$rob/AndroidManifest.xml"
