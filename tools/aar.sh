#!/usr/bin/env bash
# Unpacks the AARs Maven resolved, runs Debian's aapt over the app's and the libraries' resources,
# and writes R for the app and for each library package, plus Robolectric's test_config.
set -euo pipefail
T=target
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r $T/generated-test-resources/com/android/tools

unpack() { # aar, classes dir
  local name dir
  name=$(basename "$1" .aar); dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi; done
    rm -f "$2/module-info.class"
    if [ -d "$dir/res" ]; then # aapt v1 quirks
      { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i 's/<id name=\("[^"]*"\)\s*\/>/<item type="id" name=\1\/>/g'
      if [[ $name == constraintlayout-2* ]]; then sed -i 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g; s/<attr format="[^"]*" name="android:/<attr name="android:/g' "$dir"/res/values/values.xml; fi
      if [[ $name == material-* ]]; then sed -i 's/"@id\//"@+id\//g' "$dir"/res/layout*/*.xml; fi
    fi
  fi
}
main=$(tr ':' ' ' < $T/aars-main.txt)
for a in $main; do unpack "$a" $T/classes; done
for a in $(tr ':' ' ' < $T/aars-test.txt); do if [[ " $main " != *" $a "* ]]; then unpack "$a" $T/test-classes; fi; done

res=(-S src/main/res)
for a in $main; do d=$T/aar/$(basename "$a" .aar)/res; if [ -d "$d" ]; then res+=(-S "$d"); fi; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --output-text-symbols $T "${res[@]}"

# Each library reads <its package>.R: its own R.txt with the values of the one table.
declare -A seen=()
for a in $main; do
  d=$T/aar/$(basename "$a" .aar)
  if [ ! -s "$d/R.txt" ]; then continue; fi
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -n "${seen[$pkg]:-}" ]; then continue; fi; seen[$pkg]=1
  out=$T/generated-sources/r/${pkg//.//}/R.java; mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" '
    FNR == NR { k = $2 " " $3; $1 = $2 = $3 = ""; v[k] = substr($0, 4); next }
    { t[$2] = t[$2] "    public static " $1 " " $3 " = " (($2 " " $3) in v ? v[$2 " " $3] : ($1 == "int" ? "0" : "{}")) ";\n" }
    END {
      printf "package %s;\n\npublic final class R {\n", pkg
      for (c in t) printf "  public static final class %s {\n%s  }\n", c, t[c]
      print "}"
    }' $T/R.txt "$d/R.txt" > "$out"
done

cat > $T/generated-test-resources/com/android/tools/test_config.properties <<CFG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.ellalia.exhibition.view.exhibition_mobile_view
CFG
