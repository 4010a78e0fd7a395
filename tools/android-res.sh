#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after
# maven-dependency-plugin has copied every AAR to target/aars/<groupId>.<artifactId>.aar
# (runtime scope) and target/aars-test/ (test scope).
#  1. puts each AAR's classes.jar (+ libs/*.jar) into target/classes or, for
#     test-only AARs, target/test-classes, so javac/kotlinc/surefire see them;
#  2. runs Debian's aapt (v1) over src/main/res + every AAR's res/ to generate R.java
#     for the app package and for every library package that has resources,
#     and packages a resource apk for Robolectric's binary resource mode;
#  3. writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
BASE=${1:?basedir}; OUT=${2:?build dir}; PKG=${3:?app package}
FRAMEWORK=${4:-/usr/share/android-framework-res/framework-res.apk}   # an .apk, or an android-all .jar
MODULE_PKGS=${5:-}   # colon-separated packages that get an R with the app's ids
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing (apt-get install android-framework-res?)" >&2; exit 1; }
if [[ $FRAMEWORK == *.jar ]]; then
  # aapt reads an android-all jar's resources once they sit in a zip of their own
  # (android-all 14 works; 15's resources.arsc is too new for aapt 10)
  FW_APK="$OUT/framework/$(basename "${FRAMEWORK%.jar}").apk"
  if [ ! -f "$FW_APK" ]; then
    rm -rf "$OUT/framework/x"; mkdir -p "$OUT/framework/x"
    unzip -qo "$FRAMEWORK" resources.arsc AndroidManifest.xml -d "$OUT/framework/x"
    jar --create --no-compress --no-manifest --file "$FW_APK" -C "$OUT/framework/x" .
    rm -rf "$OUT/framework/x"
  fi
  FRAMEWORK=$FW_APK
fi

mkdir -p "$OUT/classes" "$OUT/test-classes" "$OUT/generated-sources/r" "$OUT/robolectric" "$OUT/aar-res"

add_classes() {   # $1 = unpacked aar dir, $2 = destination classes dir
  local d=$1 dest=$2 j  # keep META-INF/*.kotlin_module: kotlinc needs them for top-level functions
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$dest"; done
  rm -f "$dest"/META-INF/MANIFEST.MF "$dest"/META-INF/*.SF "$dest"/META-INF/*.RSA "$dest"/META-INF/*.DSA
  return 0
}

for f in "$OUT"/aars/*.aar "$OUT"/aars-test/*.aar; do
  [ -f "$f" ] || continue
  d=${f%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
done

# API level and public attrs of the framework aapt links against (Debian's: Android 10, API 29)
FW_API=$(aapt dump badging "$FRAMEWORK" 2>/dev/null | sed -n "s/^sdkVersion:'\([0-9]*\)'.*/\1/p")
KNOWN_ATTRS="$OUT/aar-res/.framework-attrs"
aapt dump resources "$FRAMEWORK" 2>/dev/null \
  | sed -n 's#.*spec resource 0x0101[0-9a-f]* android:attr/\([A-Za-z0-9_]*\): flags=0x40000000.*#\1#p' > "$KNOWN_ATTRS"

RES_ARGS=(); EXTRA=()
for d in "$OUT"/aars/*/; do
  d=${d%/}; name=$(basename "$d")
  add_classes "$d" "$OUT/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    rm -rf "$OUT/aar-res/$name"; cp -r "$d/res" "$OUT/aar-res/$name"
    # dirs qualified above the framework's API (values-v31, color-v31, ...) may name
    # framework resources aapt cannot see: drop them
    for q in "$OUT/aar-res/$name"/*-v[0-9]*; do
      v=$(basename "$q" | sed -n 's/.*-v\([0-9][0-9]*\)\(-.*\)\{0,1\}$/\1/p')
      [ -n "$v" ] && [ "$v" -gt "${FW_API:-29}" ] && rm -rf "$q"
    done
    RES_ARGS+=(-S "$OUT/aar-res/$name")
  fi
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$PKG" ] && EXTRA+=("$p")
  fi
done

# AAR res/ is made for aapt2 and a newer framework; make it digestible for aapt (v1):
#  - <id name="x"/> (aapt2 shorthand)         -> <item type="id" name="x"/>
#  - <macro name="m">v</macro> (aapt2 macros) -> dropped, every @macro/m replaced by v
#  - <attr format=".." name="android:x"/>     -> format dropped ("already defined")
#  - android:x that the framework lacks (API 29: android:lStar, ...) -> dropped
#  - "@id/x" forward references (aapt2 accepts them)  -> "@+id/x"
#  - <dimen name="x">30%</dimen>                      -> <item type="dimen" format="fraction" ..>
find "$OUT/aar-res" -name '*.xml' -print0 > "$OUT/aar-res/.files"
perl -e '
  my ($attrs, $list) = @ARGV;
  open my $f, "<", $attrs or die; my %k = map { chomp; ($_ => 1) } <$f>; close $f;
  undef $/; open $f, "<", $list or die; my @files = split /\0/, <$f>; close $f;
  my (%src, %macro);
  for my $file (@files) { open my $h, "<", $file or die; $src{$file} = <$h>; close $h;
    $macro{$1} = $2 while $src{$file} =~ m{<macro name="([^"]+)">\s*([^<]*?)\s*</macro>}g; }
  for my $file (@files) { my $t = $src{$file}; my $o = $t;
    $t =~ s{<id name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
    $t =~ s{\s*<macro name="[^"]+">[^<]*</macro>}{}g;
    for (1..5) { last unless $t =~ s{\@macro/([\w.]+)}{exists $macro{$1} ? $macro{$1} : "\@macro/$1"}ge; }
    $t =~ s{<attr format="[^"]*" name="(android:\w+)"}{<attr name="$1"}g;
    $t =~ s{<attr name="(android:\w+)" format="[^"]*"}{<attr name="$1"}g;
    $t =~ s{\s*<attr name="android:(\w+)"[^>]*/>}{$k{$1} ? $& : ""}ge;
    $t =~ s{\s*<item name="android:(\w+)"[^>]*>[^<]*</item>}{$k{$1} ? $& : ""}ge;
    $t =~ s{\s+android:(\w+)="[^"]*"}{$k{$1} ? $& : ""}ge;
    $t =~ s{"\@id/}{"\@+id/}g;
    $t =~ s{<dimen name="([^"]+)">\s*([-\d.]+%p?)\s*</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
    if ($t ne $o) { open my $h, ">", $file or die; print $h $t; close $h; } }' \
  "$KNOWN_ATTRS" "$OUT/aar-res/.files"
for d in "$OUT"/aars-test/*/; do           # test-only AARs, e.g. androidx.test:monitor
  d=${d%/}; [ -d "$OUT/aars/$(basename "$d")" ] || add_classes "$d" "$OUT/test-classes"
done

EXTRA_PKGS=$(printf '%s\n' "${EXTRA[@]}" ${MODULE_PKGS//:/ } | sort -u | paste -sd: -)
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" \
  -J "$OUT/generated-sources/r" \
  ${EXTRA_PKGS:+--extra-packages "$EXTRA_PKGS"} \
  --output-text-symbols "$OUT/robolectric" \
  -F "$OUT/robolectric/resources.ap_"

# An R class the sources already carry (hard-coded ids, kept as it is) wins over aapt's;
# pin its ids in src/main/res/values/public.xml so the resource apk agrees with it.
( cd "$OUT/generated-sources/r" && find . -name R.java ) | while read -r r; do
  for src in "$BASE/src/main/java" "$BASE/src/main/kotlin"; do
    if [ -f "$src/$r" ] || [ -f "$src/${r%.java}.kt" ]; then rm -f "$OUT/generated-sources/r/$r"; fi
  done
done

mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/robolectric/resources.ap_
android_custom_package=$PKG
PROPS
