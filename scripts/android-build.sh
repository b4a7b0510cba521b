#!/usr/bin/env bash
# Android build step that Maven has no plugin for (run by exec-maven-plugin in generate-sources):
# unpacks the AARs that maven-dependency-plugin copied, puts their classes where javac and surefire
# see them (target/aar-lib, test-only ones in target/aar-test-lib), renames ACRA 4's support-library
# references to androidx with jarjar, and runs Debian's aapt for R and the resource apk that
# Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf "$T/aar-x" "$T/aar-lib" "$T/aar-test-lib" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/aar-lib" "$T/aar-test-lib" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

cat > "$T/tools/acra-rules.txt" <<'EOF'
rule android.support.annotation.** androidx.annotation.@1
rule android.support.v4.app.FragmentActivity androidx.fragment.app.FragmentActivity
rule android.support.v4.app.NotificationCompat** androidx.core.app.NotificationCompat@1
rule android.support.v4.app.JobIntentService** androidx.core.app.JobIntentService@1
rule android.support.v4.content.ContextCompat androidx.core.content.ContextCompat
rule android.support.v4.hardware.display.DisplayManagerCompat androidx.core.hardware.display.DisplayManagerCompat
EOF

unpack() { # aar, class folder
    local dir="$T/aar-x/$(basename "$1" .aar)"
    unzip -qo "$1" -d "$dir"
    if [[ "$(basename "$1")" == acra-* ]]; then
        java -cp "$(ls "$T"/tools/*.jar | tr '\n' ':')" org.pantsbuild.jarjar.Main process \
            "$T/tools/acra-rules.txt" "$dir/classes.jar" "$dir/classes-androidx.jar"
        mv "$dir/classes-androidx.jar" "$dir/classes.jar"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    true
}

res=() packages=()
for aar in "$T"/aar/main/*.aar; do
    unpack "$aar" "$T/aar-lib"
    dir="$T/aar-x/$(basename "$aar" .aar)"
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
for aar in "$T"/aar/test/*.aar; do
    [ -f "$T/aar/main/$(basename "$aar")" ] || unpack "$aar" "$T/aar-test-lib"
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$FRAMEWORK" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$T/generated-sources/r" -F "$T/measaafpunjab.apk"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/measaafpunjab.apk
android_custom_package=pk.gov.valletia.measaafpunjab
EOF
