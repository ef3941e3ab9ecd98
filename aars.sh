#!/bin/bash
# Run by pom.xml (generate-sources). For every AAR in target/aars.txt (written by dependency:list):
# classes.jar + libs/*.jar -> target/classes (test-scoped AARs: target/test-classes); then aapt over
# src/main/res + every main AAR's res/ -> R.java for the app package, its extra packages and every AAR
# package that has R symbols, and target/resources.ap_ (binary manifest + resources.arsc + res/) which
# Robolectric loads through src/test/resources/com/android/tools/test_config.properties.
# Non-AndroidX AARs still built against the support library (android.support.*) are first rewritten to
# AndroidX by Jetifier (tools/Jetify.java; JETIFIER_CP = antrun's plugin class path), as AGP's enableJetifier does.
set -eu
cd "$(dirname "$0")"
t=$PWD/target pkgs=com.taldabex.main:com.taldabex.mine:com.taldabex.login:com.taldabex.base:com.taldabex.commonlib:com.taldabex.common:com.taldabex.velrozo:com.taldabex.owner.certification res=() jet=()
declare -A jetified=()
aars=$(sed -n 's/^ *\(.*:aar:.*\)/\1/p' "$t/aars.txt")
mkdir -p "$t/jetified"
while IFS=: read -r g a _ v scope file; do
  case "$g" in androidx.*|com.google.android.*) continue;; esac
  unzip -p "$file" classes.jar > "$t/jetified/probe.jar" 2>/dev/null || continue
  if unzip -p "$t/jetified/probe.jar" | grep -aq 'android/support/'; then
    jetified[$file]=$t/jetified/$g.$a-$v.aar; jet+=("$file" "${jetified[$file]}")
  fi
done <<< "$aars"
rm -f "$t/jetified/probe.jar"
if [ ${#jet[@]} -gt 0 ]; then
  echo "jetifier: $((${#jet[@]} / 2)) AAR(s): $(printf '%s\n' "${jet[@]}" | sed -n 's#.*/\([^/]*\)\.aar$#\1#p' | sed -n '1~2p' | tr '\n' ' ')"
  java -cp "${JETIFIER_CP:?set by pom.xml (antrun plugin class path)}" tools/Jetify.java "${jet[@]}"
fi
while IFS=: read -r g a _ _ scope file; do
  d=$t/aars/$g.$a out=$t/classes
  [ "$scope" != test ] || out=$t/test-classes
  [ -z "${jetified[$file]:-}" ] || file=${jetified[$file]}
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$file" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d "$out"; done
  [ "$scope" != test ] || continue
  [ ! -d "$d/res" ] || res+=(-S "$d/res")
  [ -f "$d/R.txt" ] && [ ! -s "$d/R.txt" ] || pkgs+=:$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")  # empty R.txt: no R needed
done <<< "$aars"
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" --extra-packages "$pkgs" -F "$t/resources.ap_"
