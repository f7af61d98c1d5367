#!/usr/bin/env bash
# Makes the app's resources with Debian's aapt (v1): R.java for com.dordezo.dnsfirewall, an R for each library
# package (its own symbols, the app's values), the resources apk and R.txt. The ids that the code holds as
# numbers (app/resources*, app/res) are pinned by a public.xml generated for the resources the build holds.
# Usage: aapt.sh ROOT LIBS_TARGET OUT
set -euo pipefail
root=$1; libs=$2; out=$3
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/res-work" "$out/generated-sources/r"
work=$out/res-work; mkdir -p "$work" "$out/generated-sources/r"

# aapt v1 can't read some newer resource syntax: rewrite a copy
rewrite() {
  local from=$1 to=$2
  mkdir -p "$to"; cp -r "$from"/. "$to"/
  find "$to" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"( )?/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g'
  find "$to" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'
}
sources=()
if [ -d "$root/src/main/res" ]; then rewrite "$root/src/main/res" "$work/app"; sources+=(-S "$work/app"); fi
for dir in "$libs"/aar/main/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  name=$(basename "$dir"); rewrite "$dir/res" "$work/lib/$name"; sources+=(-S "$work/lib/$name")
done
assets=(); [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")

link() { # link GEN_DIR SYMBOLS_DIR [more aapt args]
  local gen=$1 sym=$2; shift 2
  mkdir -p "$gen" "$sym"
  aapt package -f -m -J "$gen" --auto-add-overlay --no-crunch --no-version-vectors -M "$root/src/main/AndroidManifest.xml" \
    -I "$fw" --output-text-symbols "$sym" "$@"
}
# pass 1: which resources the build holds; then pin those that the code names by number
link "$work/pass1" "$work/pass1" "${sources[@]}"
mkdir -p "$work/pins/values"
java "$root/build/GenR.java" pins "$work/pass1/R.txt" "$work/pins/values" \
  "$root"/src/main/java/app/resources/*.java "$root"/src/main/java/app/resources2/*.java "$root"/src/main/java/app/res/*.java
# pass 2: the real thing
link "$out/generated-sources/r" "$out" -S "$work/pins" "${sources[@]}" "${assets[@]}" -F "$out/resources.ap_"
java "$root/build/GenR.java" lib "$out/R.txt" "$out/generated-sources/r" "$libs"/aar/main/*/
