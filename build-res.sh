#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin), from the project base dir.
#  1. unpacks every AAR that maven-dependency-plugin copied to target/aar-main (compile+runtime
#     scopes) and target/aar-test (all scopes): classes.jar (+ libs/*.jar) go into target/classes
#     (main AARs) or target/test-classes (test-only AARs, e.g. androidx.test:monitor),
#  2. runs Debian's aapt (v1) over src/main/res + every AAR's res/ to produce
#     target/generated-sources/r/**/R.java (app package + one R per library package)
#     and the resource APK target/app.ap_ (resources.arsc, binary manifest, res/, assets/)
#     that Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
shopt -s nullglob

T=target
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
EXTRA_PKGS=${EXTRA_PACKAGES:-}       # app-owned extra R packages, e.g. com.example.lib

rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

unpack() { # $1 = aar file, $2 = where its classes go; prints the unpacked dir
  local aar=$1 dest=$2 dir
  dir="$T/aar/$(basename "$aar" .aar)"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  # AGP-built AARs use aapt2-only spellings that aapt v1 rejects; rewrite them (same meaning):
  #   <id name="x"/>                            -> <item type="id" name="x"/>
  #   <attr format="dimension" name="android:x"/> -> <attr name="android:x"/>  (framework attr, format ignored)
  #   <dimen name="x">30%</dimen>               -> <item name="x" type="dimen" format="fraction">30%</item>
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    # aapt v1 does not see ids that a file defines later with @+id: make every @id/ reference create it
    find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
  # keep META-INF: Kotlin needs META-INF/*.kotlin_module to see top-level functions (e.g. core-ktx)
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$dest"; fi
  done
  echo "$dir"
}

RES_ARGS=(-S src/main/res)
for aar in "$T"/aar-main/*.aar; do
  dir=$(unpack "$aar" "$T/classes")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    EXTRA_PKGS="${EXTRA_PKGS:+$EXTRA_PKGS:}$pkg"
  fi
done
for aar in "$T"/aar-test/*.aar; do                  # test-only AARs: classes only
  [ -e "$T/aar-main/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes" >/dev/null
done

ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" \
  --extra-packages "$EXTRA_PKGS" \
  -F "$T/app.ap_"

echo "build-res.sh: $APP_PKG + R for ${EXTRA_PKGS//:/ }"
