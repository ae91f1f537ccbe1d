#!/usr/bin/env bash
# Stand-in server (stubs/server): makes its self-signed HTTPS certificate with the JDK's keytool.
# Every host name of stubs/hosts goes into the certificate (subject alternative names), so that the
# app's host name checks pass for each of them.
#   stub-keystore.p12    the server's key and certificate (StubServer reads it)
#   stub-truststore.p12  the certificate alone; the runs trust it through
#                        -Djavax.net.ssl.trustStore=stubs/server/stub-truststore.p12
#                        -Djavax.net.ssl.trustStorePassword=stubpass -Djavax.net.ssl.trustStoreType=PKCS12
# StubServer runs this script by itself when the key store is missing or older than stubs/hosts.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
hosts=$here/../hosts
pass=stubpass
keytool=keytool
if [ -n "${JAVA_HOME:-}" ] && [ -x "$JAVA_HOME/bin/keytool" ]; then keytool=$JAVA_HOME/bin/keytool; fi
san=$(grep -v '^\s*#' "$hosts" | awk 'NF >= 2 { for (i = 2; i <= NF; i++) print $i }' | sort -u \
  | sed 's/^/dns:/' | paste -sd, -)
san="$san,ip:127.0.0.1"
tmp=$(mktemp -d)
trap 'rm -rf "$tmp"' EXIT
"$keytool" -genkeypair -noprompt -alias stubserver -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=stand-in server, O=stubs" -ext "SAN=$san" -ext "BC=ca:false" \
  -storetype PKCS12 -keystore "$tmp/key.p12" -storepass "$pass" -keypass "$pass" >/dev/null
"$keytool" -exportcert -rfc -alias stubserver -keystore "$tmp/key.p12" -storepass "$pass" -file "$tmp/stub.pem" >/dev/null
"$keytool" -importcert -noprompt -alias stubserver -file "$tmp/stub.pem" \
  -storetype PKCS12 -keystore "$tmp/trust.p12" -storepass "$pass" >/dev/null
mv "$tmp/key.p12" "$here/stub-keystore.p12"
mv "$tmp/trust.p12" "$here/stub-truststore.p12"
cp "$tmp/stub.pem" "$here/stub-cert.pem"
echo "make-cert.sh: certificate for $(echo "$san" | tr ',' '\n' | wc -l) names -> $here/stub-keystore.p12, stub-truststore.p12"
