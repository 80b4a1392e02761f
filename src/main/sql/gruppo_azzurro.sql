-- The database package GRUPPO_AZZURRO, written for PostgreSQL as the schema gruppo_azzurro: its
-- tables, seed data, and one PL/pgSQL function per procedure, with the parameters in the order and
-- direction in which AccountDAO and NotiziaDAO call it. A cursor OUT is a refcursor. Loading this
-- file drops and creates the schema afresh.
DROP SCHEMA IF EXISTS gruppo_azzurro CASCADE;
CREATE SCHEMA gruppo_azzurro;
SET search_path TO gruppo_azzurro;

CREATE TABLE account (
	username varchar PRIMARY KEY,
	password varchar NOT NULL,
	nome varchar,
	cognome varchar,
	sigla_redazione varchar,
	sigla_giornalista varchar,
	stato char(1) NOT NULL DEFAULT 'A'
);

CREATE TABLE gruppo (
	nome_gruppo varchar PRIMARY KEY
);

CREATE TABLE funzionalita (
	sigla_funzionalita varchar PRIMARY KEY,
	nome_funzionalita varchar NOT NULL
);

CREATE TABLE gruppo_funzionalita (
	nome_gruppo varchar REFERENCES gruppo,
	sigla_funzionalita varchar REFERENCES funzionalita,
	PRIMARY KEY (nome_gruppo, sigla_funzionalita)
);

CREATE TABLE account_gruppo (
	username varchar REFERENCES account,
	nome_gruppo varchar REFERENCES gruppo,
	PRIMARY KEY (username, nome_gruppo)
);

CREATE TABLE notizia (
	id serial PRIMARY KEY,
	titolo varchar,
	sottotitolo varchar,
	autore varchar,
	testo text,
	lunghezza_testo integer,
	stato varchar NOT NULL DEFAULT 'INSERITA',
	blocco char(1) NOT NULL DEFAULT 'N',
	ultimo_accesso varchar,
	ultimo_digitatore varchar,
	data_creazione timestamp NOT NULL DEFAULT now(),
	data_trasmissione timestamp
);

INSERT INTO gruppo VALUES ('Giornalista'), ('Amministratore');
INSERT INTO funzionalita VALUES
	('CN', 'Creazione notizia'),
	('MN', 'Modifica notizia'),
	('TN', 'Trasmissione notizia'),
	('GA', 'Gestione account'),
	('CNZ', 'Cancellazione notizia');
INSERT INTO gruppo_funzionalita VALUES
	('Giornalista', 'CN'), ('Giornalista', 'MN'), ('Giornalista', 'TN'),
	('Amministratore', 'GA'), ('Amministratore', 'CNZ');

-- Accounts, groups and functionalities

CREATE FUNCTION verifica_account(OUT n integer, p_username varchar) AS $$
BEGIN
	SELECT count(*) INTO n FROM account WHERE username = p_username;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION verifica_sigla(OUT n integer, p_sigla varchar) AS $$
BEGIN
	SELECT count(*) INTO n FROM account WHERE sigla_giornalista = p_sigla;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION inserimento_account(p_nome varchar, p_cognome varchar, p_username varchar,
		p_password varchar, p_sigla_redazione varchar, p_sigla_giornalista varchar) RETURNS void AS $$
BEGIN
	INSERT INTO account (username, password, nome, cognome, sigla_redazione, sigla_giornalista, stato)
	VALUES (p_username, p_password, p_nome, p_cognome, p_sigla_redazione, p_sigla_giornalista, 'A');
END $$ LANGUAGE plpgsql;

CREATE FUNCTION insert_account_gruppi(p_username varchar, p_gruppo varchar) RETURNS void AS $$
BEGIN
	INSERT INTO account_gruppo (username, nome_gruppo) VALUES (p_username, p_gruppo);
END $$ LANGUAGE plpgsql;

CREATE FUNCTION set_ruolo_account(p_username varchar, p_gruppo varchar) RETURNS void AS $$
BEGIN
	PERFORM insert_account_gruppi(p_username, p_gruppo);
END $$ LANGUAGE plpgsql;

CREATE FUNCTION delete_gr_acc_from_user(p_username varchar) RETURNS void AS $$
BEGIN
	DELETE FROM account_gruppo WHERE username = p_username;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION getaccountcursor(p_username varchar, p_password varchar, OUT cur refcursor) AS $$
BEGIN
	OPEN cur FOR SELECT * FROM account
		WHERE username = p_username AND password = p_password AND stato = 'A';
END $$ LANGUAGE plpgsql;

CREATE FUNCTION getaccount_from_user(p_username varchar, OUT cur refcursor) AS $$
BEGIN
	OPEN cur FOR SELECT * FROM account WHERE username = p_username;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION get_lista_account(OUT cur refcursor) AS $$
BEGIN
	OPEN cur FOR SELECT * FROM account ORDER BY username;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION get_account_gruppi(p_username varchar, OUT cur refcursor) AS $$
BEGIN
	OPEN cur FOR SELECT nome_gruppo FROM account_gruppo WHERE username = p_username ORDER BY nome_gruppo;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION get_funzionalita_gruppo(OUT cur refcursor, p_gruppo varchar) AS $$
BEGIN
	OPEN cur FOR SELECT f.sigla_funzionalita, f.nome_funzionalita
		FROM funzionalita f JOIN gruppo_funzionalita g ON g.sigla_funzionalita = f.sigla_funzionalita
		WHERE g.nome_gruppo = p_gruppo ORDER BY f.sigla_funzionalita;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION get_lista_gruppi(OUT cur refcursor) AS $$
BEGIN
	OPEN cur FOR SELECT nome_gruppo FROM gruppo ORDER BY nome_gruppo;
END $$ LANGUAGE plpgsql;

-- esito 1, and nothing changed, where there is no such account or another account has the sigla
CREATE FUNCTION update_account_nopass(p_nome varchar, p_cognome varchar, p_sigla_redazione varchar,
		p_sigla_giornalista varchar, p_username varchar, OUT esito integer) AS $$
BEGIN
	esito := 1;
	IF NOT EXISTS (SELECT 1 FROM account WHERE sigla_giornalista = p_sigla_giornalista
			AND p_sigla_giornalista <> '' AND username <> p_username) THEN
		UPDATE account SET nome = p_nome, cognome = p_cognome, sigla_redazione = p_sigla_redazione,
			sigla_giornalista = p_sigla_giornalista WHERE username = p_username;
		IF FOUND THEN
			esito := 0;
		END IF;
	END IF;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION update_account(p_nome varchar, p_cognome varchar, p_password varchar,
		p_sigla_redazione varchar, p_sigla_giornalista varchar, p_username varchar,
		OUT esito integer) AS $$
BEGIN
	esito := update_account_nopass(p_nome, p_cognome, p_sigla_redazione, p_sigla_giornalista, p_username);
	IF esito = 0 THEN
		UPDATE account SET password = p_password WHERE username = p_username;
	END IF;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION delete_account(p_stato varchar, p_username varchar) RETURNS void AS $$
BEGIN
	UPDATE account SET stato = p_stato WHERE username = p_username;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION verifica_accesso(p_username varchar, p_password varchar, OUT esito integer) AS $$
BEGIN
	SELECT count(*) INTO esito FROM account
		WHERE username = p_username AND password = p_password AND stato = 'A';
END $$ LANGUAGE plpgsql;

-- Notizie

CREATE FUNCTION inserimento_notizia(p_titolo varchar, p_sottotitolo varchar, p_autore varchar,
		p_testo text, p_lunghezza_testo integer) RETURNS void AS $$
BEGIN
	INSERT INTO notizia (titolo, sottotitolo, autore, testo, lunghezza_testo, stato, blocco,
		ultimo_digitatore, data_creazione)
	VALUES (p_titolo, p_sottotitolo, p_autore, p_testo, p_lunghezza_testo, 'INSERITA', 'N',
		p_autore, now());
END $$ LANGUAGE plpgsql;

CREATE FUNCTION get_lista_notizie(OUT cur refcursor) AS $$
BEGIN
	OPEN cur FOR SELECT * FROM notizia ORDER BY id;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION get_lista_notizie_autore(OUT cur refcursor, p_valore varchar) AS $$
BEGIN
	OPEN cur FOR SELECT * FROM notizia WHERE autore = p_valore ORDER BY id;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION get_lista_notizie_titolo(OUT cur refcursor, p_valore varchar) AS $$
BEGIN
	OPEN cur FOR SELECT * FROM notizia WHERE strpos(titolo, p_valore) > 0 ORDER BY id;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION get_lista_notizie_stato(OUT cur refcursor, p_valore varchar) AS $$
BEGIN
	OPEN cur FOR SELECT * FROM notizia WHERE stato = p_valore ORDER BY id;
END $$ LANGUAGE plpgsql;

-- The FILTRA_ functions return rows p_min to p_max (from 1, both included, by id) of the same lists.
CREATE FUNCTION filtra_notizie(p_min integer, p_max integer, OUT cur refcursor) AS $$
BEGIN
	OPEN cur FOR SELECT * FROM (SELECT *, row_number() OVER (ORDER BY id) AS riga FROM notizia) n
		WHERE riga BETWEEN p_min AND p_max ORDER BY id;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION filtra_per_autore(p_valore varchar, p_min integer, p_max integer, OUT cur refcursor) AS $$
BEGIN
	OPEN cur FOR SELECT * FROM (SELECT *, row_number() OVER (ORDER BY id) AS riga FROM notizia
		WHERE autore = p_valore) n WHERE riga BETWEEN p_min AND p_max ORDER BY id;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION filtra_per_titolo(p_valore varchar, p_min integer, p_max integer, OUT cur refcursor) AS $$
BEGIN
	OPEN cur FOR SELECT * FROM (SELECT *, row_number() OVER (ORDER BY id) AS riga FROM notizia
		WHERE strpos(titolo, p_valore) > 0) n WHERE riga BETWEEN p_min AND p_max ORDER BY id;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION filtra_per_stato(p_valore varchar, p_min integer, p_max integer, OUT cur refcursor) AS $$
BEGIN
	OPEN cur FOR SELECT * FROM (SELECT *, row_number() OVER (ORDER BY id) AS riga FROM notizia
		WHERE stato = p_valore) n WHERE riga BETWEEN p_min AND p_max ORDER BY id;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION visualizza_notizia(p_id integer, OUT cur refcursor) AS $$
BEGIN
	OPEN cur FOR SELECT * FROM notizia WHERE id = p_id;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION get_nome_username(p_username varchar, OUT cur refcursor) AS $$
BEGIN
	OPEN cur FOR SELECT nome, cognome FROM account WHERE username = p_username;
END $$ LANGUAGE plpgsql;

-- A notizia is held by a user while blocco is 'S' and ultimo_accesso is that user.
CREATE FUNCTION update_notizia(p_id integer, p_username varchar, OUT cur refcursor) AS $$
BEGIN
	UPDATE notizia SET blocco = 'S', ultimo_accesso = p_username
		WHERE id = p_id AND (blocco = 'N' OR ultimo_accesso = p_username);
	OPEN cur FOR SELECT * FROM notizia
		WHERE id = p_id AND blocco = 'S' AND ultimo_accesso = p_username;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION registra_notizia(p_id integer, p_titolo varchar, p_sottotitolo varchar,
		p_ultimo_digitatore varchar, p_testo text, p_lunghezza_testo integer) RETURNS void AS $$
BEGIN
	UPDATE notizia SET titolo = p_titolo, sottotitolo = p_sottotitolo,
		ultimo_digitatore = p_ultimo_digitatore, testo = p_testo,
		lunghezza_testo = p_lunghezza_testo, blocco = 'N'
		WHERE id = p_id;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION verifica_ultimo_accesso(p_id integer, p_user varchar, OUT n integer) AS $$
BEGIN
	SELECT count(*) INTO n FROM notizia WHERE id = p_id AND blocco = 'S' AND ultimo_accesso = p_user;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION annulla_modifica_notizia(p_id integer) RETURNS void AS $$
BEGIN
	UPDATE notizia SET blocco = 'N' WHERE id = p_id;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION sblocca_tutte_from_user(p_user varchar) RETURNS void AS $$
BEGIN
	UPDATE notizia SET blocco = 'N' WHERE blocco = 'S' AND ultimo_accesso = p_user;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION verifica_id_notizia(p_id integer, OUT n integer, p_username varchar) AS $$
BEGIN
	SELECT count(*) INTO n FROM notizia
		WHERE id = p_id AND (blocco = 'N' OR ultimo_accesso = p_username);
END $$ LANGUAGE plpgsql;

CREATE FUNCTION cancella_notizia(p_id integer, p_username varchar) RETURNS void AS $$
BEGIN
	DELETE FROM notizia WHERE id = p_id;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION verifica_blocco_notizia(p_id integer, OUT n integer) AS $$
BEGIN
	SELECT count(*) INTO n FROM notizia WHERE id = p_id AND blocco = 'N';
END $$ LANGUAGE plpgsql;

CREATE FUNCTION trasmissione_notizia(p_id integer, p_username varchar) RETURNS void AS $$
BEGIN
	UPDATE notizia SET stato = 'DA TRASMETTERE', ultimo_accesso = p_username WHERE id = p_id;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION get_trasmissioni(OUT cur refcursor) AS $$
BEGIN
	OPEN cur FOR SELECT * FROM notizia WHERE stato = 'DA TRASMETTERE' ORDER BY id;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION set_data_trasmissione(p_id integer) RETURNS void AS $$
BEGIN
	UPDATE notizia SET data_trasmissione = now() WHERE id = p_id;
END $$ LANGUAGE plpgsql;

-- The transmission service calls it with the id of each notizia it has sent.
CREATE FUNCTION trasmissione_notizia_batch(p_id integer) RETURNS void AS $$
BEGIN
	UPDATE notizia SET stato = 'TRASMESSA' WHERE id = p_id;
END $$ LANGUAGE plpgsql;
