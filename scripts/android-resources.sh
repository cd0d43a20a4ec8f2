#!/bin/bash
# Prepares the Android side of the Maven build (bound to generate-sources):
# unpacks the AARs that maven-dependency-plugin copied, patches aapt2-only syntax out of their res,
# puts their classes on the class path, links the app's resources with Debian's aapt v1 (R.java and
# the binary resources that Robolectric reads), and writes R for every library package.
set -e
T="$1"
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
APP=zaltevo.bible.ChristianCommunity
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
X="$T/aar-x"
mkdir -p "$X" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

unpack() { # $1 aar, $2 classes dir
    local name dir
    name=$(basename "$1" .aar); dir="$X/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
        if [ -d "$dir/res" ]; then
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
                -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
            find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
        fi
    fi
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || true; done
    true
}

RES_ARGS=()
PKGS=(com.facebook com.downloader com.codemybrainsout.ratingdialog)
for aar in "$T"/aar/main/*.aar; do
    unpack "$aar" "$T/classes"
    dir="$X/$(basename "$aar" .aar)"
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && RES_ARGS+=(-S "$dir/res")
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && [ "$pkg" != "$APP" ] && PKGS+=("$pkg")
done
for aar in "$T"/aar/all/*.aar; do
    [ -f "$T/aar/main/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes"
done

mkdir -p "$ROOT/src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" "${RES_ARGS[@]}" \
    -A "$ROOT/src/main/assets" -I "$FRAMEWORK" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"

R="$T/generated-sources/r/${APP//.//}/R.java"
sed -i 's/public static final class/public static class/' "$R"
KINDS=$(grep -o 'public static class [a-z]*' "$R" | awk '{print $4}')
for pkg in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
    d="$T/generated-sources/r/${pkg//.//}"; mkdir -p "$d"
    {
        echo "package $pkg;"
        echo "public final class R {"
        for k in $KINDS; do echo "    public static final class $k extends $APP.R.$k {}"; done
        echo "}"
    } > "$d/R.java"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP
PROPS
