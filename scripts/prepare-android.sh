#!/usr/bin/env bash
# 构建前准备（由 pom 的 generate-sources 调用）：
# 解包 AAR 的 classes.jar，用 aapt 生成 R 与资源包，写 Robolectric 的 test_config.properties，
# 并用 gcc 编出 stubs/native 里的原生替身库。
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/tmp $T/native $T/aar-x

unpack() { # $1 = aar, $2 = classes dir
    local name dir
    name=$(basename "$1" .aar)
    dir=$T/aar-x/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$1" -d "$dir"
        find "$dir"/res -path '*/values*/*.xml' -exec \
            sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -q -o "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
    done
    return 0
}

res_args=()
packages=()
for aar in $T/aars/main/*.aar; do
    unpack "$aar" $T/classes
    dir=$T/aar-x/$(basename "$aar" .aar)
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
    [ -n "$pkg" ] && packages+=("$pkg")
done
for aar in $T/aars/test/*.aar; do
    [ -f "$T/aars/main/$(basename "$aar")" ] || unpack "$aar" $T/test-classes
done

# framework-res.apk 是 API 29，没有 androidx.core 用到的 android:lStar
LSTAR=$T/lstar
if [ ! -f $LSTAR/lstar.apk ]; then
    mkdir -p $LSTAR/res/values
    echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $LSTAR/AndroidManifest.xml
    cat > $LSTAR/res/values/public.xml <<'XML'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
    aapt package -f -x -M $LSTAR/AndroidManifest.xml -S $LSTAR/res -I $FRAMEWORK -F $LSTAR/lstar.apk
fi

extra=$(IFS=:; echo "${packages[*]}")
rm -f $T/app.ap_
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I $FRAMEWORK -I $LSTAR/lstar.apk -J $T/generated-sources/r \
    --extra-packages "$extra" -F $T/app.ap_ 2>&1 | grep -v 'beyond type entryCount' || true
[ -f $T/app.ap_ ] || { echo "aapt failed" >&2; exit 1; }

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.norviria.video
PROPS

for c in stubs/native/*.c; do
    [ -f "$c" ] && gcc -shared -fPIC -O2 -o "$T/native/lib$(basename "$c" .c).so" "$c"
done
exit 0
