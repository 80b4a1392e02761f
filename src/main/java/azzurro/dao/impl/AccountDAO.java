/*
 * Reads and writes user accounts, their groups and the functions granted to those groups by
 * calling stored procedures of the GRUPPO_AZZURRO package over JDBC, reading Oracle cursors back
 * from out parameters. Every public method opens its own connection through getConnection, runs
 * one or more procedure calls in a fixed order, turns failures into a return value (false, null or
 * a numeric code) instead of throwing, and closes the connection in a finally block. The
 * connection, statement, result set and account are instance fields that each method reassigns, so
 * an instance holds only the state of its latest call. Writes that span several procedures turn
 * off auto-commit and commit or roll back once at the end, and verificaAccessoDAO chains into
 * verificaFunzionalitaDAO on a second instance.
 */
package azzurro.dao.impl;

import azzuro.daoi.AccountDAOIface;

import azzurro.dao.factory.ConnectionFactory;
import azzurro.entity.AccountDTO;
import azzurro.entity.Funzionalita;
import azzurro.entity.GruppoDTO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.jdbc.OracleTypes;

import org.apache.log4j.Logger;

public class AccountDAO implements AccountDAOIface {
	// LOG4J
	private static Logger loggerINFO = Logger.getLogger("LOGGER_INFO");
	private static Logger loggerDAO = Logger.getLogger("LOGGER_DAO");

	// Attributi di connessione
	private Connection connection = null;
	/**
	 * Holds the account built by autenticazioneAccountDAO and visualizzaAccountDAO; it is replaced
	 * on every such call and set to null when a query fails.
	 */
	private AccountDTO account = null;
	/**
	 * Each procedure call replaces this statement, so reading an out parameter only sees the most
	 * recent call; creaAccountDAO depends on this when it tests the output of whichever
	 * verification ran last.
	 */
	private CallableStatement cs = null;
	/**
	 * Cursor being read at the moment; methods overwrite it with the out cursor of their latest
	 * procedure call.
	 */
	private ResultSet resultSet = null;

	/**
	 * Obtains a connection from the ConnectionFactory singleton; each caller in this class owns
	 * the returned connection and closes it in its own finally block.
	 */
	@Override
	public Connection getConnection() throws SQLException {
		loggerDAO
				.debug("LogDAO - Nome: getConnectionDAO  - Return : Connection - Info : Start ");
		loggerDAO
				.debug("LogDAO - Nome: getConnectionDAO  - Return : Connection - Info : Open DB Connection ");
		Connection conn = ConnectionFactory.getInstance().getConnection();
		loggerDAO
				.debug("LogDAO - Nome: getConnectionDAO  - Return : Connection - Info : End ");
		return conn;
	}

	/**
	 * Returns true only when the username is new, the journalist code (if given) is unused, and
	 * both the account insert and its link to the Giornalista group are committed; any refusal or
	 * SQL failure in these steps yields false.
	 */
	@Override
	public boolean creaAccountDAO(AccountDTO account) {
		loggerDAO
				.debug("LogDAO - Nome: creaAccountDAO  - Return : boolean - Info : Start");
		boolean out = false;

		try {
			loggerDAO
					.debug("LogDAO - Nome: creaAccountDAO  - Return : boolean - Info : Call - getConnectionDAO");
			connection = this.getConnection();
			try {

				loggerDAO
						.debug("LogDAO - Nome: creaAccountDAO  - Return : boolean - Info : Call - Store Procedure - GRUPPO_AZZURRO.Verifica_Account");

				cs = connection
						.prepareCall("{call GRUPPO_AZZURRO.Verifica_Account(?,?)}");
				// Out parameter 1 of Verifica_Account is read as an integer; any non-zero value is
				// treated as an existing username and ends creation with false.
				cs.registerOutParameter(1, java.sql.Types.INTEGER);
				cs.setString(2, account.getUsername());
				cs.execute();
				if (cs.getInt(1) != 0) {
					loggerINFO
							.info("Creazione dell'account con la seguente username: "
									+ account.getUsername()
									+ " fallita in quanto già presente nel DB. [Account DAO] ");
					out = false;
				} else {
					// The journalist code is checked only when it is non-null and non-empty;
					// otherwise cs still refers to the Verifica_Account call, whose output was 0,
					// so the test below passes and the insert goes ahead.
					if (account.getSiglaGiornalista() != null
							&& !account.getSiglaGiornalista().equals("")) {

						loggerDAO
								.debug("LogDAO - Nome: creaAccountDAO  - Return : boolean - Info : Call - Store Procedure - GRUPPO_AZZURRO.Verifica_Sigla");
						cs = connection
								.prepareCall("{call GRUPPO_AZZURRO.Verifica_Sigla(?,?)}");
						cs.registerOutParameter(1, java.sql.Types.INTEGER);
						cs.setString(2, account.getSiglaGiornalista());
						cs.execute();
					}
					if (cs.getInt(1) != 0) {
						loggerINFO
								.info("Creazione dell'account con la seguente username: "
										+ account.getUsername()
										+ " fallita in quanto la sigla del giornalista inserita è già presente nel DB. [Account DAO] ");
						// Returning here still runs the finally block, which closes the
						// connection.
						return false;
					} else {

						loggerDAO
								.debug("LogDAO - Nome: creaAccountDAO  - Return : boolean - Info : Call - Store Procedure - GRUPPO_AZZURRO.Inserimento_Account");
						// Auto-commit is turned off so that the account row and its group link are
						// made permanent together by the commit below.
						connection.setAutoCommit(false);
						cs = connection
								.prepareCall("{call GRUPPO_AZZURRO.Inserimento_Account(?,?,?,?,?,?)}");
						cs.setString(1, account.getNome());
						cs.setString(2, account.getCognome());
						cs.setString(3, account.getUsername());
						cs.setString(4, account.getPassword());
						cs.setString(5, account.getSiglaRedazione());
						cs.setString(6, account.getSiglaGiornalista());
						cs.executeUpdate();
						// Set right after the insert, so the catch block knows there is written
						// work to roll back if the group assignment fails.
						out = true;

						loggerDAO
								.debug("LogDAO - Nome: creaAccountDAO  - Return : boolean - Info : Call - Store Procedure - GRUPPO_AZZURRO.Insert_Account_Gruppi");

						cs = connection
								.prepareCall("{call GRUPPO_AZZURRO.Insert_Account_Gruppi(?,?)}");
						cs.setString(1, account.getUsername());
						// Every account created here is placed in the Giornalista group and no
						// other.
						cs.setString(2, "Giornalista");
						cs.executeUpdate();
						loggerINFO
								.info("Creazione dell'account con la seguente username: '"
										+ account.getUsername()
										+ "' effettuata con successo . [Account DAO] ");
						connection.commit();
					}
				}
			} catch (SQLException e) {
				System.err.println("SQLException: " + e.getMessage());
				// The rollback runs only when out is true, that is once Inserimento_Account has
				// executed; a failure before that point skips it.
				if (out)
					connection.rollback();
				out = false;
			}
			if (connection != null) {
				try {
					loggerDAO
							.debug("LogDAO - Nome: creaAccountDAO  - Return : boolean - Info : Close DB Connection");
					connection.close();
				} catch (SQLException e) {
					System.err.println("SQLException: " + e.getMessage());
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (connection != null) {
					loggerDAO
							.debug("LogDAO - Nome: creaAccountDAO  - Return : boolean - Info : Close DB Connection");
					connection.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		loggerDAO
				.debug("LogDAO - Nome: creaAccountDAO  - Return : boolean - Info : End");
		return out;
	}

	/**
	 * Returns the account matching both username and password, with its groups and each group's
	 * functions, or null when no row matches, the connection cannot be opened, or any query fails.
	 */
	@Override
	public AccountDTO autenticazioneAccountDAO(String username, String password) {
		loggerDAO
				.debug("LogDAO - Nome: autenticazioneAccountDAO  - Return : AccountDTO - Info : Start");
		GruppoDTO[] group = null;
		try {
			loggerDAO
					.debug("LogDAO - Nome: autenticazioneAccountDAO  - Return : AccountDTO - Info : Call - getConnectionDAO ");
			connection = this.getConnection();
		} catch (SQLException e1) {

			e1.printStackTrace();
			return null;
		}

		account = new AccountDTO();
		try {
			String getAccountCursorSQL = "{call GRUPPO_AZZURRO.getAccountCursor(?,?,?)}";
			loggerDAO
					.debug("LogDAO - Nome: autenticazioneAccountDAO  - Return : AccountDTO - Info : Call - Stored Procedure - GRUPPO_AZZURRO.getAccountCursor ");
			cs = connection.prepareCall(getAccountCursorSQL);
			cs.setString(1, username);
			cs.setString(2, password);
			// getAccountCursor returns its rows as an Oracle REF CURSOR in out parameter 3, read
			// back as a ResultSet through getObject.
			cs.registerOutParameter(3, OracleTypes.CURSOR);
			cs.executeUpdate();
			resultSet = (ResultSet) cs.getObject(3);

			// Only the first row is read; any further rows are ignored.
			if (resultSet.next()) {
				account.setUsername(resultSet.getString("USERNAME"));
				account.setPassword(resultSet.getString("PASSWORD"));
				account.setNome(resultSet.getString("NOME"));
				account.setCognome(resultSet.getString("COGNOME"));
				account.setSiglaRedazione(resultSet
						.getString("SIGLA_REDAZIONE"));
				account.setSiglaGiornalista(resultSet
						.getString("SIGLA_GIORNALISTA"));
				account.setStato(resultSet.getString("STATO"));

			} else {
				loggerINFO
						.info("Autentificazione dell'account con username '"
								+ username + "' fallita. [Account DAO] ");
				loggerDAO
						.debug("LogDAO - Nome: autenticazioneAccountDAO  - Return : AccountDTO - Info : End");
				return null;
			}
			// Groups are looked up by username alone, after the credentials have matched.
			String getgruppiAccountSQL = "{call GRUPPO_AZZURRO.GET_ACCOUNT_GRUPPI(?,?)}";
			loggerDAO
					.debug("LogDAO - Nome: autenticazioneAccountDAO  - Return : AccountDTO - Info : Call - Stored Procedure - GRUPPO_AZZURRO.GET_ACCOUNT_GRUPPI ");
			cs = connection.prepareCall(getgruppiAccountSQL);
			cs.registerOutParameter(2, OracleTypes.CURSOR);
			cs.setString(1, username);
			cs.execute();
			resultSet = (ResultSet) cs.getObject(2);

			List<GruppoDTO> gruppi = new ArrayList<GruppoDTO>();

			while (resultSet.next()) {
				loggerDAO
						.debug("LogDAO - Nome: autenticazioneAccountDAO  - Return : AccountDTO - Info : Call - Stored Procedure - GRUPPO_AZZURRO.Get_Funzionalita_Gruppo ");
				// One Get_Funzionalita_Gruppo call is made per group, so an account in three
				// groups costs three extra procedure calls on the same connection.
				cs = connection
						.prepareCall("{call GRUPPO_AZZURRO.Get_Funzionalita_Gruppo(?,?)}");
				cs.registerOutParameter(1, OracleTypes.CURSOR);
				cs.setString(2, resultSet.getString("nome_gruppo"));
				cs.execute();
				ResultSet rs = (ResultSet) cs.getObject(1);

				List<Funzionalita> listaFunzionalita = new ArrayList<Funzionalita>();
				while (rs.next()) {
					listaFunzionalita.add(new Funzionalita(rs
							.getString("sigla_funzionalita"), rs
							.getString("nome_funzionalita")));
				}
				Funzionalita[] function = listaFunzionalita
						.toArray(new Funzionalita[listaFunzionalita.size()]);

				// The group name is passed as both of the first two GruppoDTO arguments, together
				// with the functions just collected for that group.
				gruppi.add(new GruppoDTO(resultSet.getString("nome_gruppo"),
						resultSet.getString("nome_gruppo"), function));
				// resta null se l'account non ha gruppi
				group = gruppi.toArray(new GruppoDTO[gruppi.size()]);
			}
			// Unlike visualizzaAccountDAO, which always stores an array, this stores null for an
			// account that has no groups.
			account.setGruppi(group);
			loggerINFO
					.info("Autenticazione dell'account con username '"
							+ username
							+ "' effettuata con successo. [Account DAO] ");
		} catch (SQLException e) {
			e.printStackTrace();
			// Discards the partly filled account, so callers get null for any SQL failure,
			// including one during the group or function lookups.
			account = null;
		} finally {
			try {
				if (connection != null) {
					loggerDAO
							.debug("LogDAO - Nome: autenticazioneAccountDAO  - Return : AccountDTO - Info : Close DB Connection ");
					connection.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		loggerDAO
				.debug("LogDAO - Nome: autenticazioneAccountDAO  - Return : AccountDTO - Info : End");
		return account;
	}

	/**
	 * Loads an account by username alone, without checking the password, and attaches only the
	 * names of its groups, not their functions; returns null when the user is not found or a query
	 * fails.
	 */
	@Override
	public AccountDTO visualizzaAccountDAO(String username) {
		loggerDAO
				.debug("LogDAO - Nome: visualizzaAccountDAO  - Return : AccountDAO - Info : Start");
		GruppoDTO[] group = null;
		try {
			loggerDAO
					.debug("LogDAO - Nome: visualizzaAccountDAO  - Return : AccountDAO - Info : Call - getConnectionDAO");
			connection = this.getConnection();
		} catch (SQLException e1) {

			e1.printStackTrace();
			return null;
		}
		account = new AccountDTO();
		try {

			String getAccountCursorSQL = "{call GRUPPO_AZZURRO.getAccount_From_User(?,?)}";
			loggerDAO
					.debug("LogDAO - Nome: visualizzaAccountDAO  - Return : AccountDAO - Info : Call - Stored Procedure - GRUPPO_AZZURRO.getAccount_From_User");

			cs = connection.prepareCall(getAccountCursorSQL);
			cs.setString(1, username);
			cs.registerOutParameter(2, OracleTypes.CURSOR);
			cs.executeUpdate();
			resultSet = (ResultSet) cs.getObject(2);

			if (resultSet.next()) {
				account.setUsername(resultSet.getString("USERNAME"));
				account.setPassword(resultSet.getString("PASSWORD"));
				account.setNome(resultSet.getString("NOME"));
				account.setCognome(resultSet.getString("COGNOME"));
				account.setSiglaRedazione(resultSet
						.getString("SIGLA_REDAZIONE"));
				account.setSiglaGiornalista(resultSet
						.getString("SIGLA_GIORNALISTA"));
				account.setStato(resultSet.getString("STATO"));
			} else {
				loggerINFO
						.info("Visualizzazione dell'account con username "
								+ username
								+ " fallita in quanto non trovato nel DB. [Account DAO] ");
				loggerDAO
						.debug("LogDAO - Nome: visualizzaAccountDAO  - Return : AccountDAO - Info : End");
				return null;
			}

			loggerDAO
					.debug("LogDAO - Nome: visualizzaAccountDAO  - Return : AccountDAO - Info : Call - Stored Procedure - GRUPPO_AZZURRO.GET_ACCOUNT_GRUPPI");

			String getgruppiAccountSQL = "{call GRUPPO_AZZURRO.GET_ACCOUNT_GRUPPI(?,?)}";

			cs = connection.prepareCall(getgruppiAccountSQL);
			cs.registerOutParameter(2, OracleTypes.CURSOR);
			cs.setString(1, username);
			cs.execute();
			resultSet = (ResultSet) cs.getObject(2);

			List<GruppoDTO> gruppi = new ArrayList<GruppoDTO>();

			while (resultSet.next()) {
				gruppi.add(new GruppoDTO(resultSet.getString("nome_gruppo")));
			}
			// The array is built after the loop, so an account with no groups gets an empty array
			// rather than null.
			group = gruppi.toArray(new GruppoDTO[gruppi.size()]);
			account.setGruppi(group);
			loggerINFO
					.info("Visualizzazione dell'account con username "
							+ username
							+ " eseguita con successo. [Account DAO] ");

		} catch (SQLException e) {
			e.printStackTrace();
			account = null;
		} finally {
			try {
				if (connection != null) {
					loggerDAO
							.debug("LogDAO - Nome: visualizzaAccountDAO  - Return : AccountDAO - Info : Close DB Connection");
					connection.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		loggerDAO
				.debug("LogDAO - Nome: visualizzaAccountDAO  - Return : AccountDAO - Info : End");
		return account;
	}

	/**
	 * Updates the account's fields and, when a group array is supplied, replaces its group
	 * memberships, all in one transaction; returns 0 when everything commits and 3 on any failure.
	 */
	@Override
	public int modificaAccountDAO(AccountDTO account) {
		loggerDAO
				.debug("LogDAO - Nome: modificaAccountDAO  - Return : boolean - Info : Start");
		// recupera tutti i campi dall'account per l'update account
		String nome = account.getNome();
		String cognome = account.getCognome();
		String password = account.getPassword();
		// The literal *** marks an unchanged password: it becomes null and selects
		// UPDATE_Account_NoPass, which takes one parameter fewer and is not given a password.
		if (password.equals("***")) {
			password = null;
		}
		String siglaR = account.getSiglaRedazione();
		String siglaG = account.getSiglaGiornalista();
		String username = account.getUsername();
		int ritorno = 0;

		try {
			loggerDAO
					.debug("LogDAO - Nome: modificaAccountDAO  - Return : boolean - Info : Call - getConnectionDAO ");
			connection = this.getConnection();
			// Auto-commit is off so that the field update, the group deletion and every group
			// insert are committed or rolled back together at the end.
			connection.setAutoCommit(false);
			if (password != null) {
				loggerDAO
						.debug("LogDAO - Nome: modificaAccountDAO  - Return : boolean - Info : Call - Stored Procedure - GRUPPO_AZZURRO.Update_Account  ");
				cs = connection
						.prepareCall("{call GRUPPO_AZZURRO.Update_Account(?,?,?,?,?,?,?)}");
				cs.setString(1, nome);
				cs.setString(2, cognome);
				cs.setString(3, password);
				cs.setString(4, siglaR);
				cs.setString(5, siglaG);
				cs.setString(6, username);
				cs.registerOutParameter(7, java.sql.Types.INTEGER);
				cs.execute();
				// A non-zero value in out parameter 7 marks the update as failed; it becomes code
				// 3, which skips the group changes and later causes a rollback.
				if (cs.getInt(7) != 0)
					ritorno = 3;
			} else {
				loggerDAO
						.debug("LogDAO - Nome: modificaAccountDAO  - Return : boolean - Info : Call - Stored Procedure - GRUPPO_AZZURRO.UPDATE_Account_NoPass  ");
				cs = connection
						.prepareCall("{call GRUPPO_AZZURRO.UPDATE_Account_NoPass(?,?,?,?,?,?)}");
				cs.setString(1, nome);
				cs.setString(2, cognome);
				cs.setString(3, siglaR);
				cs.setString(4, siglaG);
				cs.setString(5, username);
				cs.registerOutParameter(6, java.sql.Types.INTEGER);
				cs.execute();
				if (cs.getInt(6) != 0)
					ritorno = 3;
			}
		} catch (SQLException e) {
			System.err.println("SQLException: " + e.getMessage());
			e.printStackTrace();
			ritorno = 3;
		}

		GruppoDTO[] gr= account.getGruppi();
		// Memberships are changed only when the account carries a group array and the update
		// succeeded; a null array leaves existing groups as they are, while an empty array deletes
		// them all and inserts none.
		if (gr != null && ritorno == 0) {
			int numGruppi = account.getGruppi().length;
			try {
				loggerDAO
						.debug("LogDAO - Nome: modificaAccountDAO  - Return : boolean - Info : Call - Stored Procedure - GRUPPO_AZZURRO.DELETE_GR_ACC_FROM_USER  ");
				// All current memberships are deleted first and then rebuilt from the array, e.g.
				// groups [A, B] give one DELETE_GR_ACC_FROM_USER call followed by two
				// SET_RUOLO_ACCOUNT calls.
				cs = connection
						.prepareCall("{call GRUPPO_AZZURRO.DELETE_GR_ACC_FROM_USER(?)}");
				cs.setString(1, username);
				cs.executeUpdate();
				// This success message is written after the deletion, before the new groups are
				// set and before the commit.
				loggerINFO
						.info("Modifica dell'account "
								+ account.getUsername()
								+ " eseguita con successo. [Account DAO] ");
			} catch (SQLException e) {
				e.printStackTrace();
				ritorno = 3;
			}
			try {
				loggerDAO
						.debug("LogDAO - Nome: modificaAccountDAO  - Return : boolean - Info : Call - getConnectionDAO ");

				for (int i = 0; i < numGruppi; i++) {
					loggerDAO
							.debug("LogDAO - Nome: modificaAccountDAO  - Return : boolean - Info : Call - Stored Procedure - GRUPPO_AZZURRO.SET_RUOLO_ACCOUNT  ");
					cs = connection
							.prepareCall("{call GRUPPO_AZZURRO.SET_RUOLO_ACCOUNT(?,?)}");
					cs.setString(1, username);
					cs.setString(2, gr[i].getNomeGruppo());
					
					cs.executeUpdate();

				}

			} catch (SQLException e) {
				e.printStackTrace();
				ritorno = 3;
			}
		
		
		}

		
		try {
			// Single decision point for the transaction: any step that set ritorno to 3 rolls back
			// the whole modification, field update included.
			if (ritorno == 0)
				connection.commit();
			else
				connection.rollback();
		} catch (SQLException e) {
			e.printStackTrace();
			ritorno = 3;
		} finally {
			try {
				if (connection != null) {
					loggerDAO
							.debug("LogDAO - Nome: visualizzaAccountDAO  - Return : AccountDAO - Info : Close DB Connection");
					connection.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		
		loggerDAO
				.debug("LogDAO - Nome: modificaAccountDAO  - Return : boolean - Info : End");
		return ritorno;
	}

	/**
	 * Calls Delete_Account with flag C for an existing account; returns 0 when the call ran and 99
	 * when the username is unknown or a SQL error occurs.
	 */
	@Override
	public int cancellaAccountDAO(String user) {
		loggerDAO
				.debug("LogDAO - Nome: cancellaAccountDAO  - Return : boolean - Info : Start");
		int ritorno = 99;
		try {

			loggerDAO
					.debug("LogDAO - Nome: cancellaAccountDAO  - Return : boolean - Info : Call - getConnectionDAO ");
			connection = this.getConnection();
			connection.setAutoCommit(false);
			loggerDAO
					.debug("LogDAO - Nome: cancellaAccountDAO  - Return : boolean - Info : Call - Stored Procedure - GRUPPO_AZZURRO.Verifica_Account ");
			cs = connection
					.prepareCall("{call GRUPPO_AZZURRO.Verifica_Account(?,?)}");
			cs.registerOutParameter(1, java.sql.Types.INTEGER);
			cs.setString(2, user);
			cs.execute();
			// A 0 from Verifica_Account means the user was not found; ritorno stays 99 and the
			// commit below has no writes to make permanent.
			if (cs.getInt(1) == 0) {
				loggerINFO
						.info("Cancellazione dell'account con username "
								+ user
								+ " fallita in quanto non presente nel DB. [Account DAO] ");
			} else {
				loggerDAO
						.debug("LogDAO - Nome: cancellaAccountDAO  - Return : boolean - Info : Call - Stored Procedure - GRUPPO_AZZURRO.Delete_Account ");
				cs = connection
						.prepareCall("{call GRUPPO_AZZURRO.Delete_Account(?,?)}");
				// Delete_Account takes a one-letter flag first; riattivaAccountDAO calls the same
				// procedure with A.
				cs.setString(1, "C");
				cs.setString(2, user);
				cs.executeUpdate();
				loggerINFO
						.info("Cancellazione dell'account con username "
								+ user
								+ " eseguita con successo. [Account DAO] ");
				ritorno = 0;
			}
			connection.commit();
		} catch (SQLException e) {

			e.printStackTrace();
			ritorno = 99;
		}

		finally {
			try {
				if (connection != null) {
					loggerDAO
							.debug("LogDAO - Nome: visualizzaAccountDAO  - Return : AccountDAO - Info : Close DB Connection");
					connection.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

		loggerDAO
				.debug("LogDAO - Nome: cancellaAccountDAO  - Return : boolean - Info : End");
		return ritorno;
	}

	/**
	 * Returns true as soon as any group of the account grants a function whose code equals
	 * siglaFunzionalita; false when Verifica_Account reports 0, when no group matches, or on a SQL
	 * error.
	 */
	@Override
	public boolean verificaFunzionalitaDAO(String username,
			String siglaFunzionalita) {
		loggerDAO
				.debug("LogDAO - Nome: verificaFunzionalitaDAO  - Return : boolean - Info : Start");
		boolean out = false;
		try {
			loggerDAO
					.debug("LogDAO - Nome: verificaFunzionalitaDAO  - Return : boolean - Info : Call - getConnectionDAO");
			connection = this.getConnection();
		} catch (SQLException e1) {
			e1.printStackTrace();
			return false;
		}

		try {

			loggerDAO
					.debug("LogDAO - Nome: verificaFunzionalitaDAO  - Return : boolean - Info : Call - Stored Procedure - GRUPPO_AZZURRO.Verifica_Account");
			cs = connection
					.prepareCall("{call GRUPPO_AZZURRO.Verifica_Account(?,?)}");
			cs.registerOutParameter(1, java.sql.Types.INTEGER);
			cs.setString(2, username);
			cs.execute();
			// A 0 from Verifica_Account ends the check with false without looking at any group.
			if (cs.getInt(1) == 0) {
				loggerINFO
						.info("Verifica della funzionalità "
								+ siglaFunzionalita + " dell'account "
								+ username
								+ " fallita in quanto l'account non è attivo. [Account DAO] ");
				out = false;
			} else {
				String getgruppiAccountSQL = "{call GRUPPO_AZZURRO.GET_ACCOUNT_GRUPPI(?,?)}";
				loggerDAO
						.debug("LogDAO - Nome: verificaFunzionalitaDAO  - Return : boolean - Info : Call - Stored Procedure - GRUPPO_AZZURRO.GET_ACCOUNT_GRUPPI");

				cs = connection.prepareCall(getgruppiAccountSQL);
				cs.registerOutParameter(2, OracleTypes.CURSOR);
				cs.setString(1, username);
				cs.execute();
				resultSet = (ResultSet) cs.getObject(2);

				while (resultSet.next()) {
					loggerDAO
							.debug("LogDAO - Nome: verificaFunzionalitaDAO  - Return : boolean - Info : Call - Stored Procedure - GRUPPO_AZZURRO.Get_Funzionalita_Gruppo");

					// Each group's functions are fetched with a separate call and scanned in
					// order; the search stops at the first match, so later groups are never
					// queried.
					cs = connection
							.prepareCall("{call GRUPPO_AZZURRO.Get_Funzionalita_Gruppo(?,?)}");
					cs.registerOutParameter(1, OracleTypes.CURSOR);
					cs.setString(2, resultSet.getString("nome_gruppo"));
					cs.execute();
					ResultSet rs = (ResultSet) cs.getObject(1);
					while (rs.next()) {
						if (rs.getString("sigla_funzionalita").equals(
								siglaFunzionalita)) {
							loggerDAO
									.debug("LogDAO - Nome: verificaFunzionalitaDAO  - Return : boolean - Info : End");
							loggerINFO
									.info("Verifica della funzionalità "
											+ siglaFunzionalita
											+ " dell'account "
											+ username
											+ " eseguita con successo. [Account DAO] ");
							// Returning true here still runs the finally block, which closes the
							// connection.
							return true;
						}
					}

				}
			}

		} catch (SQLException e) {
			// The error is only printed; out is still false, so a failure looks the same to the
			// caller as a function that is not granted.
			e.printStackTrace();
		} finally {
			try {
				if (connection != null) {
					loggerDAO
							.debug("LogDAO - Nome: visualizzaAccountDAO  - Return : AccountDAO - Info : Close DB Connection");
					connection.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		loggerDAO
				.debug("LogDAO - Nome: verificaFunzionalitaDAO  - Return : boolean - Info : End");
		return out;
	}

	/**
	 * Returns every account from Get_Lista_Account, each with the names of its groups; no rows
	 * give an empty array, while a SQL failure gives null.
	 */
	@Override
	public AccountDTO[] listaAccountDAO() {
		loggerDAO
				.debug("LogDAO - Nome: listaAccountDAO()  - Return : AccountDTO[] - Info : Start");
		AccountDTO[] accounts = null;
		try {

			loggerDAO
					.debug("LogDAO - Nome: listaAccountDAO()  - Return : AccountDTO[] - Info : Call - getConnectionDAO");
			connection = this.getConnection();

			loggerDAO
					.debug("LogDAO - Nome: listaAccountDAO()  - Return : AccountDTO[] - Info : Call - Stored Procedure - GRUPPO_AZZURRO.Get_Lista_Account");

			cs = connection
					.prepareCall("{call GRUPPO_AZZURRO.Get_Lista_Account(?)}");
			cs.registerOutParameter(1, OracleTypes.CURSOR);
			cs.execute();
			ResultSet rs = (ResultSet) cs.getObject(1);
			GruppoDTO[] gruppi = null;
			List<AccountDTO> listaAccounts = new ArrayList<AccountDTO>();
			List<GruppoDTO> listaGruppi = null;
			while (rs.next()) {
				gruppi = null;
				listaGruppi = new ArrayList<GruppoDTO>();
				// Group lookups use a local statement and cursor, closed after each account, so
				// the cs field and the cursor rs stay untouched while rs is iterated.
				CallableStatement csf = null;

				loggerDAO
						.debug("LogDAO - Nome: listaAccountDAO()  - Return : AccountDTO[] - Info : Call - Stored Procedure - GRUPPO_AZZURRO.GET_ACCOUNT_GRUPPI");
				csf = connection
						.prepareCall("{call GRUPPO_AZZURRO.GET_ACCOUNT_GRUPPI(?,?)}");
				csf.registerOutParameter(2, OracleTypes.CURSOR);
				csf.setString(1, rs.getString("username"));
				csf.execute();
				ResultSet rsf = (ResultSet) csf.getObject(2);
				while (rsf.next()) {
					listaGruppi.add(new GruppoDTO(rsf.getString("nome_gruppo")));
				}
				rsf.close();
				csf.close();
				// Every listed account gets an array, empty when it belongs to no group.
				gruppi = listaGruppi.toArray(new GruppoDTO[listaGruppi.size()]);
				AccountDTO account = new AccountDTO(rs.getString("username"),
						rs.getString("password"), rs.getString("nome"),
						rs.getString("cognome"),
						rs.getString("sigla_redazione"),
						rs.getString("sigla_giornalista"),
						rs.getString("stato"), gruppi);
				listaAccounts.add(account);
			}
			loggerINFO
					.info("Visulizzazione lista account eseguita con successo. [Account DAO] ");
			accounts = listaAccounts.toArray(new AccountDTO[(listaAccounts
					.size())]);

		} catch (SQLException e) {
			// Only the message is printed; accounts stays null because the array is built only
			// after the loop completes.
			System.err.println("SQLException: " + e.getMessage());
		} finally {
			if (connection != null) {
				try {
					loggerDAO
							.debug("LogDAO - Nome: listaAccountDAO()  - Return : AccountDTO[] - Info : Close DB Connection");

					connection.close();
				} catch (SQLException e) {
					System.err.println("SQLException: " + e.getMessage());
				} finally {
					try {
						if (connection != null) {
							loggerDAO
									.debug("LogDAO - Nome: visualizzaAccountDAO  - Return : AccountDAO - Info : Close DB Connection");
							connection.close();
						}
					} catch (SQLException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		loggerDAO
				.debug("LogDAO - Nome: listaAccountDAO()  - Return : AccountDTO[] - Info : End");
		return accounts;
	}

	/**
	 * Returns all groups with their names only, from Get_Lista_Gruppi; an empty array when none
	 * exist and null on a SQL failure.
	 */
	@Override
	public GruppoDTO[] listaGruppiDAO() {
		loggerDAO
				.debug("LogDAO - Nome: listaGruppiDAO()  - Return : GruppoDTO[] - Info : Start");
		GruppoDTO[] gruppi = null;
		try {
			loggerDAO
					.debug("LogDAO - Nome: listaGruppiDAO()  - Return : GruppoDTO[] - Info : Call - getConnectionDAO");
			connection = this.getConnection();

			loggerDAO
					.debug("LogDAO - Nome: listaGruppiDAO()  - Return : GruppoDTO[] - Info : Call - Stored Procedure - GRUPPO_AZZURRO.Get_Lista_Gruppi");

			cs = connection
					.prepareCall("{call GRUPPO_AZZURRO.Get_Lista_Gruppi(?)}");
			cs.registerOutParameter(1, OracleTypes.CURSOR);
			cs.execute();
			ResultSet rs = (ResultSet) cs.getObject(1);
			List<GruppoDTO> listaGruppi = new ArrayList<GruppoDTO>();
			while (rs.next()) {

				listaGruppi.add(new GruppoDTO(rs.getString("nome_gruppo")));

			}
			gruppi = listaGruppi.toArray(new GruppoDTO[listaGruppi.size()]);
			loggerINFO
					.info("Lista gruppi restituita con successo. [Account DAO] ");

		} catch (SQLException e) {
			System.err.println("SQLException: " + e.getMessage());

		} finally {
			if (connection != null) {
				try {
					loggerDAO
							.debug("LogDAO - Nome: listaGruppiDAO()  - Return : GruppoDTO[] - Info : Close DB Connection");
					connection.close();
				} catch (SQLException e) {
					System.err.println("SQLException: " + e.getMessage());
				} finally {
					try {
						if (connection != null) {
							loggerDAO
									.debug("LogDAO - Nome: visualizzaAccountDAO  - Return : AccountDAO - Info : Close DB Connection");
							connection.close();
						}
					} catch (SQLException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		loggerDAO
				.debug("LogDAO - Nome: listaGruppiDAO()  - Return : GruppoDTO[] - Info : End");
		return gruppi;

	}

	/**
	 * Returns 0 when the credentials are not confirmed or an error occurs, 1 when Verifica_Accesso
	 * confirms them but the function is not granted, and 2 when both hold; e.g. a valid login
	 * without the function gives 1.
	 */
	@Override
	public int verificaAccessoDAO(String username, String password,
			String siglaFunzionalita) {
		int result = 0;
		loggerDAO
				.debug("LogDAO - Nome: verificaAccessoDAO() - Return : int - Info : Start");
		try {
			loggerDAO
					.debug("LogDAO - Nome: verificaAccessoDAO() - Return : int - Info : Call - getConnectionDAO");
			connection = this.getConnection();
			loggerDAO
					.debug("LogDAO - Nome: verificaAccessoDAO() - Return : intp - Info : Call - Stored Procedure - GRUPPO_AZZURRO.Verifica_Accesso");
			cs = connection
					.prepareCall("{call GRUPPO_AZZURRO.Verifica_Accesso(?,?,?)}");
			cs.setString(1, username);
			cs.setString(2, password);
			cs.registerOutParameter(3, java.sql.Types.INTEGER);
			cs.execute();
			// Only an output of exactly 1 counts as confirmed credentials; any other value leaves
			// result at 0.
			if (cs.getInt(3) == 1) {
				loggerDAO
						.debug("LogDAO - Nome: verificaAccessoDAO() - Return : int - Info : Call - verificaFunzionalitaDAO() ");
				result = 1;
				// A separate instance runs the function check because verificaFunzionalitaDAO
				// assigns and closes its own connection field; run on this instance it would
				// replace the connection this method closes in its finally block.
				AccountDAO dao = new AccountDAO();
				if (dao.verificaFunzionalitaDAO(username, siglaFunzionalita)) {
					result = 2;
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (connection != null && !connection.isClosed()) {
					loggerDAO
							.debug("LogDAO - Nome: verificaAccessoDAO() - Return : int - Info : Close DB Connection ");
					connection.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		loggerDAO
				.debug("LogDAO - Nome: verificaAccessoDAO() - Return : int - Info : End ");
		return result;
	}

	
	/**
	 * Calls Delete_Account with flag A for an existing account; returns 0 after a committed call
	 * and 1 when the username is unknown or a SQL error occurs.
	 */
	@Override
	public int riattivaAccountDAO(String user) {
		loggerDAO
				.debug("LogDAO - Nome: riattivaAccountDAO  - Return : boolean - Info : Start");
		int ritorno = 1;
		try {

			loggerDAO
					.debug("LogDAO - Nome: riattivaAccountDAO  - Return : boolean - Info : Call - getConnectionDAO ");
			connection = this.getConnection();
			connection.setAutoCommit(false);
			loggerDAO
					.debug("LogDAO - Nome: riattivaAccountDAO  - Return : boolean - Info : Call - Stored Procedure - GRUPPO_AZZURRO.Verifica_Account ");
			cs = connection
					.prepareCall("{call GRUPPO_AZZURRO.Verifica_Account(?,?)}");
			cs.registerOutParameter(1, java.sql.Types.INTEGER);
			cs.setString(2, user);
			cs.execute();
			if (cs.getInt(1) == 0) {
				loggerINFO
						.info("Riattivazione dell'account con username "
								+ user
								+ " fallita in quanto non presente nel DB. [Account DAO] ");
			} else {
				loggerDAO
						.debug("LogDAO - Nome: riattivaAccountDAO  - Return : boolean - Info : Call - Stored Procedure - GRUPPO_AZZURRO.Delete_Account ");
				cs = connection
						.prepareCall("{call GRUPPO_AZZURRO.Delete_Account(?,?)}");
				cs.setString(1, "A");
				cs.setString(2, user);
				cs.executeUpdate();
				loggerINFO
						.info("Riattivazione dell'account con username "
								+ user
								+ " eseguita con successo. [Account DAO] ");
				ritorno = 0;
				// The commit runs only on this path; for an unknown user nothing was written, and
				// the finally block just closes the connection.
				connection.commit();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			ritorno = 1;
		}

		finally {
			try {
				if (connection != null) {
					loggerDAO
							.debug("LogDAO - Nome: visualizzaAccountDAO  - Return : AccountDAO - Info : Close DB Connection");
					connection.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

		loggerDAO
				.debug("LogDAO - Nome: riattivaAccountDAO  - Return : int - Info : End");
		return ritorno;
	}
}
