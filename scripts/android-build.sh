#!/usr/bin/env bash
# Build step run by Maven at generate-sources: unpacks the AARs onto the class paths and
# packages the Android resources with Debian's aapt, keeping the ids of src/main/java/.../R.java.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res
fi
exec python3 scripts/android_build.py "$@"
