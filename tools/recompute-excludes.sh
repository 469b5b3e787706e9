#!/usr/bin/env bash
# Dev-time helper (not run by the build): recomputes build-excludes.txt from scratch. It compiles
# with every file in, lists each file the compiler rejects with its first error, and repeats until
# the build passes (a file left out can break its callers, so several rounds are usual).
#   bash tools/recompute-excludes.sh [kapt]    # "kapt" also runs Epoxy's processor
set -uo pipefail
cd "$(dirname "$0")/.."
phase=none; [ "${1:-}" = kapt ] && phase=process-sources
mkdir -p target && grep "^#" build-excludes.txt > target/excludes-header
[ "${1:-}" = kapt ] || cp target/excludes-header build-excludes.txt
for i in $(seq 1 30); do
  mvn -B -o compile -Dkapt.phase=$phase > target/excludes-round.log 2>&1
  grep -q 'BUILD SUCCESS' target/excludes-round.log && { echo "round $i: build passes"; exit 0; }
  python3 - <<'PY' || exit 1
import os, re
seen = {}
for l in open('target/excludes-round.log'):
    k = re.search(r'kaptStubs/compile/(\S+)\.java:\d+: error: (.*)', l)
    if k and os.path.exists('src/main/java/' + k.group(1) + '.kt'):
        seen.setdefault(k.group(1) + '.kt', k.group(2)); continue
    m = l.startswith('[ERROR]') and re.search(r'staged-sources/main/(\S+?\.(?:kt|java))\W*(?:\[?\d+[,:]\d+\]?)?\s*(?:error:)?\s*(.*)', l)
    if m: seen.setdefault(m.group(1), m.group(2))
if not seen: raise SystemExit('no file to leave out; see target/excludes-round.log')
with open('build-excludes.txt', 'a') as f:
    f.writelines(f"{p}  # {why.strip()[:90]}\n" for p, why in seen.items())
print(len(seen), 'files left out')
PY
done
