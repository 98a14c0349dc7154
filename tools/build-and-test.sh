#!/usr/bin/env bash
# One command: build the app and run all tests on a clean Debian machine (JDK 17 + Maven present).
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -q
  apt-get install -y -q aapt android-framework-res
fi
# no -q: Surefire's "Tests run: N, Failures: 0 ..." lines must reach the log
mvn -B -ntp test
