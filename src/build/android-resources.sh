#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar (classes into target/classes, test-only ones into
# target/test-classes) and runs Debian's aapt over the app's and the AARs' resources: R classes go to
# target/generated-sources/r, the resources apk (with assets) to target/resources.apk.
# Argument: the framework-res.apk to link against.
set -euo pipefail
target=target
out=$target/aar-unpacked
rm -rf "$out" "$target/generated-sources/r" "$target/resources.apk"
mkdir -p "$out" "$target/generated-sources/r" "$target/classes" "$target/test-classes"

unpack_jars() { # $1 unpacked aar, $2 classes folder
    for j in "$1"/classes.jar "$1"/libs/*.jar; do
        [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*'
    done
    return 0
}

res=() pkgs=()
for f in "$target"/aar/*.aar; do
    d=$out/$(basename "$f" .aar)
    unzip -q -o "$f" -d "$d"
    unpack_jars "$d" "$target/classes"
    if [ -d "$d/res" ]; then
        # aapt v1 does not take <id name="x"/>
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$d/res")
    fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
for f in "$target"/aar-all/*.aar; do
    [ -f "$target/aar/$(basename "$f")" ] && continue
    d=$out/test-$(basename "$f" .aar)
    unzip -q -o "$f" -d "$d"
    unpack_jars "$d" "$target/test-classes"
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A "$target/assets" -I "$1" -J "$target/generated-sources/r" -F "$target/resources.apk" \
    --extra-packages "$extra"
