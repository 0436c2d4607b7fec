#!/bin/sh
# Compila a Jorgito y corre jorgito.battle en el Robocode de Debian; los argumentos pasan a Robocode.
cd "$(dirname "$0")" || exit 1
mvn -q process-classes || exit 1
exec java --add-opens=java.base/sun.net.www.protocol.jar=ALL-UNNAMED --add-opens=java.desktop/sun.awt=ALL-UNNAMED \
	-DWORKINGDIRECTORY=target/robocode -cp /usr/share/java/robocode.jar robocode.Robocode -battle "$PWD/jorgito.battle" "$@"
