#!/usr/bin/env bash
# Starts the stand-ins of the outside services in the background, for local runs only:
#   - GreenMail standalone (from Maven Central) as the mail server: SMTP on 3025, POP3 on 3110
#   - stubs/ExternalServices.java: credit bureau, central registry, sign-in and core banking on 8090
# A service whose port already answers is left as it is. Logs go to stubs/.work/.
set -euo pipefail
cd "$(dirname "$0")/.."
work=stubs/.work
mkdir -p "$work"
greenmail="$work/greenmail-standalone-2.1.8.jar"

answers() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }

if [ ! -f "$greenmail" ]; then
  mvn -B -q dependency:copy -Dartifact=com.icegreen:greenmail-standalone:2.1.8 -DoutputDirectory="$work"
fi
if ! answers 3025; then
  nohup java -Dgreenmail.setup.test.smtp -Dgreenmail.setup.test.pop3 \
    -Dgreenmail.auth.disabled -jar "$greenmail" > "$work/greenmail.log" 2>&1 &
fi
if ! answers 8090; then
  nohup java stubs/ExternalServices.java > "$work/external-services.log" 2>&1 &
fi
for port in 3025 3110 8090; do
  for _ in $(seq 60); do answers "$port" && break; sleep 1; done
  answers "$port" || { echo "stand-in on port $port did not start; see $work/"; exit 1; }
done
echo "stand-ins running: SMTP 3025, POP3 3110, outside services 8090"
