#!/bin/bash
# Stand-in's database setup: installs PostgreSQL from Debian's packages where it is missing,
# starts it, creates the user and the database of the PG* settings (loopback by default) anew,
# and loads the host's stand-in schema and the plug-in's migration.
set -e
cd "$(dirname "$0")/.."
export PGHOST=${PGHOST:-localhost} PGPORT=${PGPORT:-5432} PGDATABASE=${PGDATABASE:-puntocom}
export PGUSER=${PGUSER:-puntocom} PGPASSWORD=${PGPASSWORD:-puntocom}
if ! pg_isready -q; then
	if ! ls /usr/lib/postgresql/*/bin/postgres >/dev/null 2>&1; then
		apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql
	fi
	version=$(ls /usr/lib/postgresql | sort -n | tail -1)
	pg_lsclusters -h | awk '{print $1" "$2}' | grep -qx "$version main" || pg_createcluster "$version" main -p "$PGPORT"
	pg_ctlcluster "$version" main start || true
	for i in $(seq 30); do pg_isready -q && break; sleep 1; done
fi
runuser -u postgres -- env -u PGHOST -u PGUSER -u PGPASSWORD -u PGDATABASE psql -q -p "$PGPORT" -v ON_ERROR_STOP=1 <<SQL
SELECT 'CREATE ROLE "$PGUSER" LOGIN' WHERE NOT EXISTS (SELECT FROM pg_roles WHERE rolname = '$PGUSER') \gexec
ALTER ROLE "$PGUSER" PASSWORD '$PGPASSWORD';
DROP DATABASE IF EXISTS "$PGDATABASE";
CREATE DATABASE "$PGDATABASE" OWNER "$PGUSER";
SQL
psql -q -o /dev/null -v ON_ERROR_STOP=1 -f stubs/schema.sql -f migration/puntocom.sql
