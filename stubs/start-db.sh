#!/bin/bash
# Stand-in for the Oracle server: makes a local PostgreSQL answer (installing Debian's package and
# starting its cluster where none answers), creates the role and database that
# src/main/resources/db.properties names where they are missing, and loads the GRUPPO_AZZURRO
# schema of src/main/sql/ afresh. Runs as root with no input, and again where it already ran.
set -e
cd "$(dirname "$0")/.."
prop() { sed -n "s/^$1=//p" src/main/resources/db.properties; }
url=$(prop url)
hostport=${url#*//}
hostport=${hostport%%/*}
host=${hostport%:*}
port=${hostport##*:}
db=${url##*/}
user=$(prop user)
password=$(prop password)

if ! pg_isready -q -h "$host" -p "$port" 2>/dev/null; then
	if ! ls /usr/lib/postgresql/*/bin/postgres >/dev/null 2>&1; then
		apt-get update -q
		DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql
	fi
	pg_ctlcluster --skip-systemctl-redirect "$(ls /etc/postgresql | sort -V | tail -1)" main start || true
	for i in $(seq 30); do
		pg_isready -q -h "$host" -p "$port" && break
		sleep 1
	done
fi

runuser -u postgres -- psql -q -v ON_ERROR_STOP=1 -p "$port" -v u="$user" -v p="$password" -v d="$db" <<'SQL'
SELECT format('CREATE ROLE %I LOGIN PASSWORD %L', :'u', :'p')
	WHERE NOT EXISTS (SELECT FROM pg_roles WHERE rolname = :'u') \gexec
SELECT format('CREATE DATABASE %I OWNER %I', :'d', :'u')
	WHERE NOT EXISTS (SELECT FROM pg_database WHERE datname = :'d') \gexec
ALTER DATABASE :"d" SET search_path = gruppo_azzurro;
SQL
PGPASSWORD="$password" PGOPTIONS='-c client_min_messages=warning' psql -q -v ON_ERROR_STOP=1 \
	-h "$host" -p "$port" -U "$user" -d "$db" -f src/main/sql/gruppo_azzurro.sql
echo "start-db: $db ready on $host:$port"
