#!/bin/bash
# Starts the app under Robolectric like a TV (see src/test/java/vng/zing/mp3/StartApp.java): reads
# up/down/left/right/enter/back or text lines from standard input; screenshots go to target/start/.
cd "$(dirname "$0")/.."
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test-cp.txt -Dmdep.includeScope=test >&2 || exit 1
exec java -Xmx4g -Drobolectric.usePreinstrumentedJars=false -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" vng.zing.mp3.StartApp
