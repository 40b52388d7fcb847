#!/bin/bash
# Run by exec-maven-plugin (generate-sources) in the project dir.
# 1. Links src/main/java, less the files the README's left-out list names, into target/app-src.
# 2. Unpacks the AARs copied to target/aar (compile+runtime) and target/aar-test (test only):
#    classes.jar + libs/*.jar into target/classes resp. target/test-classes.
# 3. aapt over src/main/res + each AAR's res/ -> R.java for the app, every AAR package and the
#    library R names the code uses, and target/resources.ap_ that Robolectric loads.
set -euo pipefail
T=$PWD/target
rm -rf "$T/aars" "$T/generated-sources/r" "$T/app-src"
mkdir -p "$T/aars" "$T/generated-sources/r" "$T/classes" "$T/test-classes" "$T/app-src"
sed -n 's/^- `\(src\/main\/java\/[^`]*\)`.*/\1/p' README.md | sort -u > "$T/left-out.txt"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./|src/main/java/|' | sort) \
  | comm -23 - "$T/left-out.txt" | while read -r f; do
    d=$T/app-src/$(dirname "${f#src/main/java/}"); mkdir -p "$d"; ln -s "$PWD/$f" "$d/"
  done
res=() pkgs=()
unpack() {  # $1 = .aar, $2 = class output dir
  local d=$T/aars/$(basename "$1" .aar)
  mkdir -p "$d" && (cd "$d" && jar xf "$1")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$2" && jar xf "$j"); done
  if [ -d "$d/res" ]; then
    # aapt v1 lacks aapt2's <id name="x"/> shorthand
    { grep -rl '<id name=' "$d/res" || true; } | xargs -r sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g'
    # framework-res.apk is API 29, android:lStar is API 31: a local attr "android_lStar"
    # gives the same R field name (ColorStateListItem_android_lStar) that core's code reads
    { grep -rl '<attr name="android:lStar"/>' "$d/res" || true; } | xargs -r sed -i 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|'
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
}
for aar in "$T"/aar/*.aar; do unpack "$aar" "$T/classes"; done
for aar in "$T"/aar-test/*.aar; do [ -f "$aar" ] && unpack "$aar" "$T/test-classes"; done
# library R names the tree uses for the app's table: callui, res (AnyLayer), X5, StateButton, Lottie
pkgs+=(callui res com.tencent.smtt.sdk deadline.statebutton com.airbnb.lottie)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res -A src/main/assets "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
