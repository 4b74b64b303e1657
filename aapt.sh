#!/usr/bin/env bash
# Unpacks the AAR dependencies and builds R.java and the resources package with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/generated-sources/r
res=(); pkgs=()
for aar in $T/aar/*.aar; do
  [ -e "$aar" ] || continue
  d=$T/aar/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d"
    unzip -qqo "$aar" classes.jar 'res/*' AndroidManifest.xml -d "$d" || [ $? -eq 11 ]
    [ -f "$d/classes.jar" ] && { unzip -qqo "$d/classes.jar" -x 'META-INF/*' -d $T/classes || [ $? -eq 11 ]; }
  fi
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -J $T/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ \
  --extra-packages "$extra:jiguang.chat:com.welbefen.called:com.luck.picture.lib"
