#!/bin/sh
# Stand-in for the box's HTTP server: starts lighttpd (stubs/box/lighttpd.conf) in the background on
# 127.0.0.1:80 with the share (WebDAV at /share/), POST /cgi-bin/SysInfo and the files of stubs/box/www/.
# Usage: start.sh SHARE_DIR STATE_DIR   (does nothing if the server of STATE_DIR is already running)
set -e
BOX_DIR=$(cd "$(dirname "$0")" && pwd)
[ $# -eq 2 ] || { echo "usage: $0 SHARE_DIR STATE_DIR" >&2; exit 2; }
mkdir -p "$1" "$2/root/share" "$2/update"
cp -n "$BOX_DIR/www/update/"* "$2/update/"
BOX_SHARE=$(cd "$1" && pwd)
BOX_STATE=$(cd "$2" && pwd)
if [ -f "$BOX_STATE/lighttpd.pid" ] && kill -0 "$(cat "$BOX_STATE/lighttpd.pid")" 2>/dev/null; then
	exit 0
fi
BOX_HOST=${BOX_HOST:-127.0.0.1}
export BOX_DIR BOX_SHARE BOX_STATE BOX_HOST
lighttpd -f "$BOX_DIR/lighttpd.conf"
