#!/bin/sh
# Stand-in for the box's HTTP server: stops the lighttpd that start.sh started for STATE_DIR.
# Usage: stop.sh STATE_DIR
[ $# -eq 1 ] || { echo "usage: $0 STATE_DIR" >&2; exit 2; }
PID_FILE="$1/lighttpd.pid"
[ -f "$PID_FILE" ] || exit 0
PID=$(cat "$PID_FILE")
kill "$PID" 2>/dev/null
i=0
while kill -0 "$PID" 2>/dev/null && [ $i -lt 50 ]; do sleep 0.1; i=$((i + 1)); done
rm -f "$PID_FILE"
