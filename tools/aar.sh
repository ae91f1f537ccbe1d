#!/usr/bin/env bash
# Unpack Android AARs for a plain Maven build (no Android SDK, no Gradle).
#   aar.sh classes AAR_DIR OUT_DIR   merge classes.jar and libs/*.jar of every AAR under AAR_DIR into OUT_DIR
#   aar.sh res     AAR_DIR OUT_DIR   extract res/, assets/, AndroidManifest.xml, R.txt of every AAR under
#                                    AAR_DIR into OUT_DIR/<same relative folder as the .aar>/
# AAR_DIR is what "dependency:copy-dependencies -DincludeTypes=aar -Dmdep.useRepositoryLayout=true" wrote.
# (dependency:unpack cannot do it: "Unknown archiver type: No such archiver: 'aar'".)
set -euo pipefail
mode=$1; src=$2; out=$3
mkdir -p "$out"
[ -d "$src" ] || exit 0
case $mode in
  classes)
    stamp=$out/.aar-classes.stamp
    # nothing to do if no AAR is newer than the last merge
    if [ -f "$stamp" ] && [ -z "$(find "$src" -name '*.aar' -newer "$stamp" | head -1)" ]; then exit 0; fi
    tmp=$(mktemp -d); trap 'rm -rf "$tmp"' EXIT
    find "$src" -name '*.aar' | sort | while read -r aar; do
      rm -rf "$tmp/x"; mkdir -p "$tmp/x"
      unzip -qq -o "$aar" 'classes.jar' 'libs/*.jar' -d "$tmp/x" 2>/dev/null || true
      for jar in "$tmp"/x/classes.jar "$tmp"/x/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$out"; fi   # keeps META-INF/*.kotlin_module
      done
    done
    rm -f "$out/META-INF/MANIFEST.MF"; touch "$stamp" ;;
  res)
    find "$src" -name '*.aar' | sort | while read -r aar; do
      rel=${aar#"$src"/}; dir=$out/$(dirname "$rel")
      if [ -f "$dir/.extracted" ] && [ "$dir/.extracted" -nt "$aar" ]; then continue; fi
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -qq -o "$aar" 'res/*' 'assets/*' 'AndroidManifest.xml' 'R.txt' -d "$dir" 2>/dev/null || true
      touch "$dir/.extracted"
    done ;;
  *) echo "usage: aar.sh classes|res AAR_DIR OUT_DIR" >&2; exit 2 ;;
esac
