#!/usr/bin/env bash
# Compile and link the Android resources with Debian's aapt2 (package "aapt"), no Android SDK.
#   android-res.sh ROOT BUILD_DIR
# Reads  ROOT/src/main/{AndroidManifest.xml,res,assets}, BUILD_DIR/aar/**/{res,AndroidManifest.xml,R.txt} (aar.sh res)
# Writes BUILD_DIR/generated-sources/r/**/R.java  com.dradenix.mjweather.R, a copy of it for each package of
#                                                 tools/r-packages.txt, and for each AAR the names of its R.txt;
#                                                 all with the same final ids
#        BUILD_DIR/resources.ap_                  compiled resources + assets: what Robolectric loads
#        BUILD_DIR/R.txt                          every symbol with its id
set -euo pipefail
root=$(cd "$1" && pwd); build=$2
mkdir -p "$build"; build=$(cd "$build" && pwd)
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
aapt2=${AAPT2:-aapt2}
command -v "$aapt2" >/dev/null || { echo "aapt2 missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install android-framework-res" >&2; exit 1; }

manifest=$root/src/main/AndroidManifest.xml
flat=$build/aapt2-flat; gen=$build/generated-sources/r
mkdir -p "$flat"; rm -rf "$gen"; mkdir -p "$gen"

# 1. compile each AAR's res once (kept until the AAR changes)
overlays=(); libs=()
if [ -d "$build/aar" ]; then
  while read -r m; do
    d=$(dirname "$m"); rel=${d#"$build/aar/"}
    if [ -d "$d/res" ]; then
      z=$flat/${rel//\//_}.zip
      if ! [ "$z" -nt "$d/.extracted" ]; then "$aapt2" compile --dir "$d/res" -o "$z"; fi
      overlays+=(-R "$z")
    fi
    if [ -s "$d/R.txt" ]; then libs+=("$d"); fi
  done < <(find -L "$build/aar" -name AndroidManifest.xml | sort)
fi

# 2. compile the app's res
rm -f "$build/app-res.zip"
"$aapt2" compile --dir "$root/src/main/res" -o "$build/app-res.zip"

# 3. link: AAR res as overlays, the app's last; ids are final
assets=(); if [ -d "$root/src/main/assets" ]; then assets=(-A "$root/src/main/assets"); fi
"$aapt2" link -o "$build/resources.ap_" -I "$framework" --manifest "$manifest" \
  --custom-package com.dradenix.mjweather --auto-add-overlay "${overlays[@]}" -R "$build/app-res.zip" "${assets[@]}" \
  --java "$gen" --output-text-symbols "$build/R.txt"

# 4. the app's R for the other packages its code reads R from
main=$gen/com/dradenix/mjweather/R.java
grep -v '^#' "$root/tools/r-packages.txt" | while read -r pkg; do
  [ -n "$pkg" ] || continue
  out=$gen/${pkg//.//}/R.java; mkdir -p "$(dirname "$out")"
  sed "s/^package com\.dradenix\.mjweather;/package $pkg;/" "$main" > "$out"
done

# 5. library R classes: the names in the AAR's R.txt, the values from the app's R.txt
for d in "${libs[@]}"; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  out=$gen/${pkg//.//}/R.java; mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" '
    FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; jt[k] = $1; next }
    { k = $2 " " $3
      if (!(k in val)) { missing++; next }
      if (!($2 in seen)) { seen[$2] = 1; types[++n] = $2 }
      body[$2] = body[$2] "    public static final " jt[k] " " $3 " = " val[k] ";\n" }
    END { printf "/* from R.txt; names not in this app, left out: %d */\npackage %s;\n\npublic final class R {\n", missing, pkg
          for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", types[i], body[types[i]]
          print "}" }' "$build/R.txt" "$d/R.txt" > "$out"
done
