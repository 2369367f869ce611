#!/usr/bin/env bash
# Build step that Maven runs (maven-antrun-plugin, generate-sources): unpacks the support library's
# AARs, puts their classes on the class path (target/classes) and makes R.java and the binary
# resources (resources.ap_) with Debian's aapt.
set -e
target=$1
framework=$2
cd "$(dirname "$0")"
res=()
packages=()
for aar in "$target"/aar/*.aar; do
	dir="${aar%.aar}"
	rm -rf "$dir"
	unzip -q -o "$aar" -d "$dir"
	if [ -f "$dir/classes.jar" ]; then
		unzip -q -o "$dir/classes.jar" -d "$target/classes"
	fi
	if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
		res+=(-S "$dir/res")
		packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
	fi
done
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
	${extra:+--extra-packages "$extra"} -I "$framework" -J "$target/generated-sources/r" \
	-F "$target/resources.ap_"
