#!/usr/bin/env bash
# Starts the school service stand-in (stubs/) on 127.0.0.1 and runs the app under Robolectric against it,
# printing the Examination screen and each exam's details screen.
# Usage: bash start.sh [idKey] [SessionKey] [ServerKey]   (PORT sets the stub's port)
set -eu
cd "$(dirname "$0")"
port=${PORT:-8390}
python3 stubs/school_service.py "$port" stubs/school_data.json 2>/dev/null &
stub=$!
trap 'kill $stub' EXIT
sleep 1
mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
    -DidKey="${1:-101}" -DSessionKey="${2:-2025-2026}" -DServerKey="${3:-http://127.0.0.1:$port}"
