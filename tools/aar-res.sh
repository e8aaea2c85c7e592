#!/usr/bin/env bash
# Unpacks the AARs Maven copied to $1/aars (and $1/aars-test), puts their classes where javac and
# surefire see them, and runs one aapt over src/main/res plus every AAR's res to make R and resources.ap_.
# Usage: aar-res.sh <target dir> <app package>
set -euo pipefail
target=$1; pkg=$2
base=$(cd "$(dirname "$0")/.." && pwd)
stamp=$target/classes/.aar-res.done
if [ -f "$stamp" ] && [ -z "$(find "$base/pom.xml" "$0" "$base/src/main/AndroidManifest.xml" "$base/src/main/res" -newer "$stamp" | head -1)" ]; then
  exit 0
fi
mkdir -p "$target/classes" "$target/aar-test-classes" "$target/generated-sources/r"

unpack() { # <aar dir> <classes dir>
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && (cd "$2" && jar xf "$jar")
    done
    # aapt 10 can't read <id name=".."/> nor a format on android: attrs
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    fi
  done
}
unpack "$target/aars" "$target/classes"
unpack "$target/aars-test" "$target/aar-test-classes"
rm -rf "$target/classes/META-INF"

res=(-S "$base/src/main/res"); extra=()
for dir in "$target"/aars/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay --no-crunch -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk --custom-package "$pkg" \
  --extra-packages "$(IFS=:; echo "${extra[*]}")" -J "$target/generated-sources/r" -F "$target/resources.ap_"
touch "$stamp"
