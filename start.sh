#!/usr/bin/env bash
# Starts the app under Robolectric and prints its screen; an argument opens that activity too (README).
cd "$(dirname "$0")" && exec mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false ${1:+"-Dactivity=$1"}
