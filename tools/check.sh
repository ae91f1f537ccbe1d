#!/usr/bin/env bash
# Fast compile check for development (not used by the build): compiles the compile set (src/main/java less
# build-exclude.txt, plus stubs/sdk and the generated R) with kotlinc and then javac, each reporting all its errors
# even when the other fails, into a private folder. Needs one `mvn -o compile` from the root first (AAR classes, R).
#   tools/check.sh NAME [paths to bring in (a folder ends in /)... | ALL]
# ALL brings in every file but those of tools/left-out.txt (the files that stay out, README.md).
# Errors go to /tmp/check-NAME/errors.txt (one "path:line: message" per error; paths under src/main/java).
set -uo pipefail
root=$(cd "$(dirname "$0")/.." && pwd); name=${1:?name}; shift
work=/tmp/check-$name; rm -rf "$work"; mkdir -p "$work"
# at most three checks compile at once (memory): wait for a free slot
exec 9>/tmp/check-slot.lock
while true; do
  for i in 1 2 3; do exec 8>/tmp/check-slot-$i.lock; if flock -n 8; then break 2; fi; done
  sleep 2
done
cp "$root/build-exclude.txt" "$work/excl.txt"
if [ "${1:-}" = ALL ]; then grep -E '^#' "$root/build-exclude.txt" > "$work/excl.txt"; grep -v '^#' "$root/tools/left-out.txt" >> "$work/excl.txt"
elif [ $# -gt 0 ]; then python3 "$root/tools/include.py" --file "$work/excl.txt" "$@"; fi
mkdir -p "$work/root/src/main" "$work/b"; cp "$work/excl.txt" "$work/root/build-exclude.txt"
for f in java res assets AndroidManifest.xml; do ln -s "$root/src/main/$f" "$work/root/src/main/$f"; done
ln -s "$root/tools" "$work/root/tools"; ln -s "$root/app/target/aar" "$work/b/aar"; ln -s "$root/app/target/aapt2-flat" "$work/b/aapt2-flat"
bash "$root/tools/android-res.sh" "$work/root" "$work/b" > "$work/aapt2.log" 2>&1 || { echo "aapt2 failed: $work/aapt2.log"; grep -i error "$work/aapt2.log" | head -20; }
bash "$root/tools/srcset.sh" "$work/root" "$work/src" >/dev/null
m2=${M2:-$HOME/.m2/repository}
cp=$m2/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar:$root/android-libs/target/classes
cp=$cp:$(cat "$root/tools/check.cp" | sed "s|@M2@|$m2|g" | paste -sd:)
kc=$m2/org/jetbrains/kotlin/kotlin-compiler-embeddable/2.2.21/kotlin-compiler-embeddable-2.2.21.jar
kc=$kc:$m2/org/jetbrains/kotlin/kotlin-stdlib/2.2.21/kotlin-stdlib-2.2.21.jar:$m2/org/jetbrains/kotlin/kotlin-script-runtime/2.2.21/kotlin-script-runtime-2.2.21.jar
kc=$kc:$m2/org/jetbrains/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar:$m2/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar
kc=$kc:$m2/org/jetbrains/kotlin/kotlin-daemon-embeddable/2.2.21/kotlin-daemon-embeddable-2.2.21.jar:$m2/org/jetbrains/annotations/13.0/annotations-13.0.jar
kc=$kc:$m2/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.1/kotlinx-coroutines-core-jvm-1.8.1.jar
gen=$work/b/generated-sources/r
mkdir -p "$work/kout" "$work/jout"
(cd "$work/src" && find . -name '*.kt' | sed 's|^\./||') > "$work/kt.txt"
(cd "$work/src" && find . -name '*.java' | sed "s|^\./|$work/src/|"; find "$root/stubs/sdk" "$gen" -name '*.java' 2>/dev/null) > "$work/java.txt"
if [ -s "$work/kt.txt" ]; then
  java -Xmx5g -cp "$kc" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 -nowarn \
    -Xnullability-annotations=@android.annotation:ignore -Xplugin=$m2/org/jetbrains/kotlin/kotlin-parcelize-compiler/2.2.21/kotlin-parcelize-compiler-2.2.21.jar -cp "$cp" -d "$work/kout" \
    $(sed "s|^|$work/src/|" "$work/kt.txt") "$work/src" "$root/stubs/sdk" "$gen" > "$work/kotlin.log" 2>&1
fi
javac -J-Xmx4g -nowarn -Xlint:none -Xmaxerrs 100000 -encoding UTF-8 --release 17 -proc:none -cp "$work/kout:$cp" -d "$work/jout" @"$work/java.txt" > "$work/javac.log" 2>&1
{ [ -f "$work/kotlin.log" ] && grep -E '^/.*\.kt:[0-9]+:[0-9]+: error:' "$work/kotlin.log" | sed -E "s|$work/src/||; s|:([0-9]+):[0-9]+: error:|:\1:|"
  grep -E '^/.*:[0-9]+: error:' "$work/javac.log" | sed -E "s|$work/src/||; s|: error:|:|"; } > "$work/errors.txt"
echo "check $name: $(wc -l < "$work/kt.txt") kt, $(wc -l < "$work/java.txt") java; $(wc -l < "$work/errors.txt") errors in $(cut -d: -f1 "$work/errors.txt" | sort -u | wc -l) files -> $work/errors.txt"
