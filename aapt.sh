#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that target/aars holds (classes into
# target/classes, res/ kept for aapt), makes R and the resources apk with Debian's aapt, writes
# Robolectric's test_config.properties and the stand-in server's keys.
set -euo pipefail
cd "$(dirname "$0")"
base=$PWD
t=$base/target
rm -rf "$t/exploded" "$t/generated-sources/r"
mkdir -p "$t/exploded" "$t/classes" "$t/generated-sources/r" "$t/assets" "$t/generated-test-resources/com/android/tools"
res=(-S src/main/res)
pkgs=()
for aar in "$t"/aars/*.aar; do
	d=$t/exploded/$(basename "$aar" .aar)
	unzip -q -o "$aar" -d "$d"
	for jar in "$d"/classes.jar "$d"/libs/*.jar; do
		[ -f "$jar" ] && unzip -qq -o "$jar" -d "$t/classes" -x 'META-INF/*'
	done
	pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
	[ -d "$d/res" ] || continue
	# aapt v1 does not know what aapt2 allows: API 30+ folders, <id/>, formats on android: attrs,
	# percent dimens and forward @id references.
	rm -rf "$d"/res/*-v3[0-9] "$d"/res/*-v[4-9][0-9]
	find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
		-e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
		-e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
		-e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
		-e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
	find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
	res+=(-S "$d/res")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
	-I /usr/share/android-framework-res/framework-res.apk "${res[@]}" --extra-packages "$extra" \
	-J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/generated-test-resources/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$t/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.valrinor
EOF
keys=$t/stub-keys
if [ ! -f "$keys/trust.p12" ]; then
	mkdir -p "$keys"
	keytool -genkeypair -keystore "$keys/server.p12" -storetype PKCS12 -storepass changeit -alias stub \
		-keyalg RSA -validity 3650 -dname CN=drive.google.com -ext SAN=dns:drive.google.com,dns:api.ipify.org,dns:localhost 2>/dev/null
	keytool -exportcert -keystore "$keys/server.p12" -storepass changeit -alias stub -file "$keys/stub.crt" >/dev/null 2>&1
	keytool -importcert -noprompt -keystore "$keys/trust.p12" -storetype PKCS12 -storepass changeit -alias stub -file "$keys/stub.crt" >/dev/null 2>&1
fi
