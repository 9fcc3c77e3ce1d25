#!/bin/bash
# Prepares the Maven build; pom.xml runs it at generate-sources.
# 1. Copies src/main/java to target/main-src, leaving out the files that build/left-out.txt names.
# 2. Unpacks each AAR that Maven copied to target/aar-files: its classes go to target/aar-classes,
#    which is laid anew (hard links) as target/classes at each build, so they are on the compile and
#    test class paths and no class of an earlier build stays; its res and manifest stay in target/aar/<name>.
# 3. Runs Debian's aapt over the app's res and the libraries' res: R classes for the app and every
#    library package, and target/resources.ap_ with the compiled resources.
# 4. Writes Robolectric's test_config.properties, so that it runs on this manifest and these resources.
set -euo pipefail
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
T="$ROOT/target"
FRAMEWORK="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"

# 1. sources
rm -rf "$T/main-src"
mkdir -p "$T/main-src"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$ROOT/build/left-out.txt" > "$T/left-out.lst"
(cd "$ROOT/src/main/java" && find . -type f -printf '%P\n' | { grep -vxF -f "$T/left-out.lst" || true; } \
  | tar -cf - -T -) | tar -C "$T/main-src" -xf -

# 2. AARs
mkdir -p "$T/aar-classes/.aar" "$T/aar"
for f in "$T"/aar-files/*.aar; do
  n="$(basename "$f" .aar)"
  d="$T/aar/$n"
  [ -f "$T/aar-classes/.aar/$n" ] && continue
  rm -rf "$d"
  mkdir -p "$d"
  unzip -qo "$f" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' -d "$d" 2>/dev/null || true
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'module-info.class' -d "$T/aar-classes" 2>/dev/null
  done
  touch "$T/aar-classes/.aar/$n"
done
rm -rf "$T/classes"
cp -al "$T/aar-classes" "$T/classes"

# 3. aapt: aapt 1 reads API 29's framework, so the libraries' res copies lose the -v30+ folders,
#    <id name=".."/> becomes <item type="id" .../>, and androidx.core's android:lStar attr goes.
RES="$T/aar-res"
rm -rf "$RES"
mkdir -p "$RES" "$T/generated-sources/aapt"
args=()
pkgs=()
for d in "$T"/aar/*/; do
  n="$(basename "$d")"
  if [ -f "$d/AndroidManifest.xml" ]; then
    pkg="$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')"
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  mkdir -p "$RES/$n"
  for r in "$d"/res/*; do
    case "$(basename "$r")" in
      *-v3[0-9]*|*-v[4-9][0-9]*) ;;
      *) cp -r "$r" "$RES/$n/" ;;
    esac
  done
  find "$RES/$n" -name '*.xml' -exec sed -i -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e '/<attr name="android:lStar"[[:space:]]*\/>/d' {} +
  args+=(-S "$RES/$n")
done
extra="$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx 'com.alnotec.mobile' | paste -sd: -)"
aapt package -f -m --auto-add-overlay \
  -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" "${args[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/aapt" -F "$T/resources.ap_" --extra-packages "$extra"

# 4. Robolectric's view of the app
mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.alnotec.mobile
PROPS
