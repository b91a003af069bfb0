#!/usr/bin/env bash
# The steps that Android's Gradle plugin would take, for Maven (called by pom.xml in generate-sources):
# the AARs that Maven copied into target/aars put their classes into target/classes (and
# target/test-classes for the test-scope ones), ucrop's are moved onto androidx, aapt2 makes R
# classes and target/resources.ap_ from the app's and the libraries' res, gcc builds the
# NativeImageProcessor library that MainActivity loads, and Robolectric is told where the manifest
# and resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/flat" "$T/generated-sources/r" "$T/native" "$T/tmp"

unpack() { # $1 = folder of AARs, $2 = folder for their classes
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    local d="${aar%.aar}"
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
  done
}
unpack "$T/aars" "$T/classes"
unpack "$T/test-aars" "$T/test-classes"

# ucrop 2.2.0 is built on the old support library: as Jetifier does in Android's build, its classes
# (replacing those unpacked above) and its layouts' Toolbar tag move to androidx's names
u=$T/aars/ucrop
cat > "$T/ucrop.rules" <<RULES
rule android.support.v7.app.** androidx.appcompat.app.@1
rule android.support.v7.widget.Toolbar androidx.appcompat.widget.Toolbar
rule android.support.v4.app.Fragment androidx.fragment.app.Fragment
rule android.support.v4.content.ContextCompat androidx.core.content.ContextCompat
rule android.support.annotation.** androidx.annotation.@1
RULES
java -cp "$T/jarjar/*" org.pantsbuild.jarjar.Main process "$T/ucrop.rules" "$u/classes.jar" "$T/ucrop-androidx.jar"
unzip -qo "$T/ucrop-androidx.jar" -d "$T/classes"
sed -i 's/android\.support\.v7\.widget\.Toolbar/androidx.appcompat.widget.Toolbar/g' "$u"/res/layout/*.xml

packages=() overlays=()
for d in "$T"/aars/*/; do
  n=$(basename "$d")
  if [ ! -d "$d/res" ] || [ -z "$(ls -A "$d/res")" ]; then continue; fi
  aapt2 compile --dir "$d/res" -o "$T/flat/$n.flata"
  overlays+=(-R "$T/flat/$n.flata")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  # androidx.cardview's R is the project's own (src/main/java), its ids pinned in res/values/public.xml
  [ "$p" = androidx.cardview ] || packages+=("$p")
done
aapt2 compile --dir src/main/res -o "$T/flat/app.flata"
rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r"
aapt2 link -o "$T/resources.ap_" --manifest src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets \
  --auto-add-overlay --no-version-vectors --java "$T/generated-sources/r" \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" \
  "${overlays[@]}" -R "$T/flat/app.flata"

gcc -shared -fPIC -o "$T/native/libNativeImageProcessor.so" stubs/native/NativeImageProcessor.c

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.quavilin.portrait.camera
PROPS
