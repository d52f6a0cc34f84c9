#!/usr/bin/env bash
# Maven generate-sources step: copies src/main/java and stubs/ into target/main-src, which the build compiles,
# less the paths of build-excludes.txt (one path or glob under src/main/java a line; # starts a comment),
# and the view bindings and Safe Args classes that tools/gen.py writes from src/main/res. Argument: app package
set -euo pipefail
OUT=target/main-src
rm -rf $OUT && mkdir -p $OUT
sed 's/#.*//; s/[[:space:]]*$//; /^$/d' build-excludes.txt > target/excludes.txt
tar -C src/main/java -cf - --anchored --exclude-from=target/excludes.txt $(ls src/main/java) | tar -C $OUT -xf -
[ -d stubs/java ] && cp -r stubs/java/. $OUT/
python3 tools/gen.py src/main/res $OUT "$1"
