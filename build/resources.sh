#!/usr/bin/env bash
# Runs before compiling: unpacks the AARs that Maven copied, puts each one's classes.jar into the classes folder, and has Debian's aapt
# build src/main/res with the AARs' res/ into R.java (the app's packages and the AARs') and into the
# resources package Robolectric loads (named in com/android/tools/test_config.properties).
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
mkdir -p "$target/classes" "$target/test-classes/com/android/tools"
for aar in "$target"/aar-files/*.aar; do
    dir=$aars/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        # aapt reads ids declared as <item type="id">, not the newer <id> tag
        find "$dir" -path '*/res/values*/*.xml' -exec sed -i 's|<id name=|<item type="id" name=|g' {} +
    fi
done

stamp=$target/classes/.aar-classes
if [ ! -f "$stamp" ] || [ -n "$(find "$aars" -name classes.jar -newer "$stamp")" ]; then
    for aar in "$target"/aar-files/*.aar; do
        unzip -qo "$aars/$(basename "$aar" .aar)/classes.jar" -d "$target/classes" -x 'META-INF/*.MF' 'META-INF/*.version' 2>/dev/null || true
    done
    touch "$stamp"
fi

# The packages the code imports R from; one set of ids serves them all.
app_packages=pl.dormeren.amistad.appGuide:pl.dormeren.amistad.appQuest:pl.dormeren.amistad.appCategories
app_packages+=:pl.dormeren.amistad.appGuideUi:pl.dormeren.amistad.application_core
app_packages+=:pl.dormeren.amistad.cieszynskaKraina:pl.dormeren.amistad.trailNetworkMap
app_packages+=:pl.norririo.framework.dormeren_quest_framework
lib_packages=""
res_dirs=(-S "$root/src/main/res")
for aar in "$target"/aar-files/*.aar; do
    dir=$aars/$(basename "$aar" .aar)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_dirs+=(-S "$dir/res")
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        lib_packages+=:$package
    fi
done

gen=$target/generated-sources/aapt
rm -rf "$gen" "$target/generated-sources/r" "$target/generated-sources/r-libs"
mkdir -p "$gen" "$target/generated-sources/r" "$target/generated-sources/r-libs"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" "${res_dirs[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" --extra-packages "$app_packages$lib_packages" -F "$target/resources.ap_"

# The app's R classes go to the Kotlin compiler too; the AARs' only to javac.
for file in $(cd "$gen" && find . -name R.java); do
    package=$(dirname "$file" | sed 's|^\./||; s|/|.|g')
    case ":pl.dormeren.amistad.cieszynskakraina:$app_packages:" in
        *":$package:"*) out=r ;;
        *) out=r-libs ;;
    esac
    mkdir -p "$target/generated-sources/$out/$(dirname "$file")"
    mv "$gen/$file" "$target/generated-sources/$out/$file"
done

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=pl.dormeren.amistad.cieszynskakraina
PROPS
