#!/usr/bin/env bash
# Starts CashDesk as its users run it: the MIDlet inside MicroEmulator 2.0.4, talking to the gate stand-in
# (stubs/gate) on this machine. Usage: ./run.sh [--headless]
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
main=org.microemu.app.Main
[ "${1:-}" = "--headless" ] && main=org.microemu.app.Headless
# The program's gate and update hosts are fixed names: a proxy setting points them at the stand-in here.
coproc GATE { exec java stubs/gate/GateStub.java --port=0; }
trap 'kill $GATE_PID 2>/dev/null || true' EXIT
read -r line <&"${GATE[0]}"; echo "$line"
port=${line##* }
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" -cp "target/classes:$(cat target/classpath.txt)" \
  "$main" --appclassloader system --quit zaldania.app.CashDesk.CashDesk
