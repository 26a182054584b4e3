#!/bin/bash
# Starts/stops the outside hosts that run as separate programs: prosody (XMPP, stubs/prosody/prosody.cfg.lua)
# on 127.0.0.1 (c2s 5222 hub.example plain; 8222 cluster.openfire with TLS). The gateway, HTTP and FTP
# stand-ins are Java (stubs/java/stubs/...), started in-process by the tests and by the start runner.
#   stubs/hosts.sh start   - make run dir, certificate and trust store if missing, start prosody, wait for 5222
#   stubs/hosts.sh stop    - stop prosody (pid file)
#   stubs/hosts.sh env     - print the JVM options the app needs (trust store, -Ddsns.hosts=127.0.0.1)
# HOSTS_RUN (default <project>/target/hosts) holds data, logs, pid file, chat.crt/chat.key and truststore.jks.
set -e
ROOT=$(cd "$(dirname "$0")/.." && pwd)
export HOSTS_RUN=${HOSTS_RUN:-$ROOT/target/hosts}
CFG=$ROOT/stubs/prosody/prosody.cfg.lua
PID=$HOSTS_RUN/prosody.pid

answers() { timeout 1 bash -c "exec 3<>/dev/tcp/127.0.0.1/$1" 2>/dev/null; }

certs() {
  [ -s "$HOSTS_RUN/chat.crt" ] && [ -s "$HOSTS_RUN/truststore.jks" ] && return 0
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=cluster.openfire \
    -addext "subjectAltName=DNS:cluster.openfire,DNS:xmpp.chat.example,DNS:localhost,IP:127.0.0.1" \
    -keyout "$HOSTS_RUN/chat.key" -out "$HOSTS_RUN/chat.crt" 2>/dev/null
  rm -f "$HOSTS_RUN/truststore.jks"
  keytool -importcert -noprompt -alias chat -file "$HOSTS_RUN/chat.crt" -storetype PKCS12 \
    -keystore "$HOSTS_RUN/truststore.jks" -storepass changeit >/dev/null 2>&1
}

case "$1" in
start)
  command -v prosody >/dev/null || { echo "prosody missing: apt-get install -y prosody" >&2; exit 1; }
  mkdir -p "$HOSTS_RUN/data" "$HOSTS_RUN/certs"
  certs
  if [ -s "$PID" ] && kill -0 "$(cat "$PID")" 2>/dev/null; then echo "prosody already running ($(cat "$PID"))"; exit 0; fi
  answers 5222 && { echo "port 5222 is taken by another program" >&2; exit 1; }
  prosody --config "$CFG" -D >"$HOSTS_RUN/prosody.out" 2>&1 || { cat "$HOSTS_RUN/prosody.out" >&2; exit 1; }
  for i in $(seq 1 100); do answers 5222 && answers 8222 && break; sleep 0.1; done
  answers 5222 || { echo "prosody did not start:" >&2; cat "$HOSTS_RUN"/prosody.out "$HOSTS_RUN"/prosody.err >&2 2>/dev/null; exit 1; }
  echo "prosody up on 127.0.0.1:5222 (hub.example), :8222 (cluster.openfire, TLS); pid $(cat "$PID" 2>/dev/null)"
  ;;
stop)
  if [ -s "$PID" ]; then
    p=$(cat "$PID"); kill "$p" 2>/dev/null || true
    for i in $(seq 1 50); do kill -0 "$p" 2>/dev/null || break; sleep 0.1; done
    rm -f "$PID"; echo "prosody stopped"
  else echo "prosody not running (no $PID)"; fi
  ;;
env)
  echo "-Ddsns.hosts=127.0.0.1 -Djavax.net.ssl.trustStore=$HOSTS_RUN/truststore.jks -Djavax.net.ssl.trustStorePassword=changeit -Djavax.net.ssl.trustStoreType=PKCS12"
  ;;
*) echo "usage: $0 start|stop|env" >&2; exit 2 ;;
esac
