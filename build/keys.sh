#!/bin/bash
# Key store (key.p12) and trust store (trust.p12) of the stand-in web server (stubs/server), made once
# per target/ with a self-signed certificate for the host names of stubs/hosts. $1 = keytool.
set -e
cd "$(dirname "$0")/.."
d=target/stand-in
[ -f $d/trust.p12 ] && exit 0
rm -rf $d; mkdir -p $d
exec >$d/keytool.log 2>&1
"$1" -genkeypair -keystore $d/key.p12 -storetype PKCS12 -storepass changeit -alias stand-in -keyalg RSA -keysize 2048 \
  -validity 3650 -dname CN=stand-in -ext SAN=dns:www.google.com,dns:www.google.co.jp,dns:www.bing.com,dns:localhost,dns:img.standin.test
"$1" -exportcert -keystore $d/key.p12 -storepass changeit -alias stand-in -file $d/stand-in.cer
"$1" -importcert -noprompt -keystore $d/trust.p12 -storetype PKCS12 -storepass changeit -alias stand-in -file $d/stand-in.cer
