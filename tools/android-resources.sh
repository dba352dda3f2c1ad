#!/usr/bin/env bash
# Maven knows nothing of Android: unpack each AAR that maven-dependency-plugin copied to target/aars,
# put its classes on the class path (target/classes), and let aapt build R for the app, the SMS-notifier
# library and every AAR package, plus the compiled resources (target/resources.ap_) that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r"
res_args=()
packages=com.welvirix.smsnotifier
for aar in "$target"/aars/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$target/classes"; fi
    done
    if [ -d "$dir/res" ]; then
        # Debian's aapt takes <item type="id" .../>, not <id .../>
        { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
        res_args+=(-S "$dir/res")
    fi
    package=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    case "$package" in
        # their R classes stand in src/main/java
        androidx.lifecycle.runtime|androidx.lifecycle.viewmodel.savedstate|"") ;;
        *) packages="$packages:$package" ;;
    esac
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    -F "$target/resources.ap_" --extra-packages "$packages"
