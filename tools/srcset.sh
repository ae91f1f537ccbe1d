#!/usr/bin/env bash
# The compile set: every file under ROOT/src/main/java except those named in ROOT/build-exclude.txt
# (a line is a path under src/main/java; one ending in / names a whole folder; # starts a comment).
# Writes OUT as a tree of symbolic links, so that javac and kotlinc see only the compile set.
#   srcset.sh ROOT OUT
set -euo pipefail
root=$(cd "$1" && pwd); out=$2
rm -rf "$out"; mkdir -p "$out"; out=$(cd "$out" && pwd)
cd "$root/src/main/java"
find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort > "$out/.all"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$root/build-exclude.txt" | grep -v '^$' > "$out/.excl" || true
awk 'FNR == NR { if ($0 ~ /\/$/) dir[++nd] = $0; else file[$0] = 1; next }
     { if ($0 in file) next; for (i = 1; i <= nd; i++) if (index($0, dir[i]) == 1) next; print }' \
  "$out/.excl" "$out/.all" > "$out/.in"
while read -r f; do mkdir -p "$out/$(dirname "$f")"; ln -s "$root/src/main/java/$f" "$out/$f"; done < "$out/.in"
echo "srcset: $(wc -l < "$out/.in") of $(wc -l < "$out/.all") files in the build"
