#!/usr/bin/env bash
# Packages the app's resources with Debian's aapt, beside those of the AARs it depends on,
# and puts the AARs' classes and their R classes into target/classes.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar-x" "$t/r"
mkdir -p "$t/aar-x" "$t/r" "$t/classes"
res=(-S src/main/res)
packages=()
for aar in "$t"/aar/*.aar; do
    dir="$t/aar-x/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$t/classes"
    if [ -d "$dir/res" ]; then
        # aapt 1 reads ids only as <item type="id" .../>.
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g' {} +
        res+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets \
    -F "$t/resources.ap_" -J "$t/r" --extra-packages "$(IFS=:; echo "${packages[*]}")"
# The app's own R.java is the one in src/main/java.
rm -rf "$t/r/com/lanrara/hagerecartela"
javac -nowarn -d "$t/classes" $(find "$t/r" -name R.java)
