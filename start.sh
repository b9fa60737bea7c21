#!/usr/bin/env bash
# Starts the app on the Robolectric host: the lessons server of stubs/ on 127.0.0.1:8321, then
# MainActivity (AppLauncher); prints the texts of the home screen, saves target/home.png and stops
# the server.
set -eu
cd "$(dirname "$0")"
mkdir -p target
python3 -m http.server 8321 --bind 127.0.0.1 --directory stubs/server > target/server.log 2>&1 &
server=$!
trap 'kill $server' EXIT
mvn -q test-compile exec:exec@start
