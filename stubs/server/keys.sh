#!/bin/sh
# Makes, at build time, the stub HTTPS server's self-signed key pair (the host names of ./hosts in
# its SAN) and the trust store holding its certificate, in the directory given ($1), with the JDK's
# keytool ($2, else the one on the PATH).
# Nothing here is committed: both files are generated under target/.
set -e
kt=${2:-keytool}
mkdir -p "$1" && cd "$1"
[ -f server.p12 ] && [ -f trust.p12 ] && exit 0
rm -f server.p12 trust.p12 server.crt
"$kt" -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub.example \
    -ext SAN=dns:updates.example,dns:feedback.example,dns:hbls.example,ip:127.0.0.1 \
    -keystore server.p12 -storetype PKCS12 -storepass changeit -keypass changeit -noprompt
"$kt" -exportcert -alias stub -keystore server.p12 -storepass changeit -file server.crt
"$kt" -importcert -alias stub -file server.crt -keystore trust.p12 -storetype PKCS12 -storepass changeit -noprompt
