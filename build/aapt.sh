#!/usr/bin/env bash
# Build step of pom.xml: puts each unpacked AAR's classes on the class path (target/classes),
# makes the R classes and the resource package with Debian's aapt, and the Robolectric test config.
set -euo pipefail
base=$1; target=$2; aars=$target/aars
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=(); pkgs=com.screencast.player.app:org.litepal:com.youth.banner
for a in "$aars"/*.aar; do
  d=${a%.aar}/
  if [ "$a" -nt "$d" ]; then
    rm -rf "$d"; unzip -qo "$a" -d "$d"
    # this aapt knows <item type="id">, not the newer <id> tag
    find "$d" -path '*/res/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
  fi
  for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$target/classes"; done
  [ -d "$d"res ] && res+=(-S "${d}res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)
  [ -n "$p" ] && pkgs=$pkgs:$p
done
# this aapt refuses non-ASCII asset names: it packs a copy without them, jar adds them after
rm -rf "$target/assets"; cp -r "$base/src/main/assets" "$target/assets"
wide=$(cd "$base/src/main" && LC_ALL=C find assets -type f -path '*[! -~]*')
LC_ALL=C find "$target/assets" -type f -path '*[! -~]*' -delete
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" -A "$target/assets" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" -F "$target/resources.ap_"
[ -z "$wide" ] || (cd "$base/src/main" && jar uf "$target/resources.ap_" $wide)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOT
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.binyhe.osihbi.aog
EOT
