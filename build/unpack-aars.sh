#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to TARGET/aars/{main,test}:
# each whole under TARGET/aar/NAME (res, R.txt, AndroidManifest.xml, for aapt and the R classes),
# its classes.jar and libs/*.jar into TARGET/classes (main) or TARGET/test-classes (test).
set -euo pipefail
target=$1
rm -rf "$target/aar"
for kind in main test; do
  [ -d "$target/aars/$kind" ] || continue
  out=$target/classes; [ $kind = test ] && out=$target/test-classes
  mkdir -p "$out"
  for aar in "$target/aars/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$target/aar/$kind/$name
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$out" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class'; fi
    done
  done
done
