/*
 * Declares the account operations: creation, authentication, lookup, editing, cancellation and
 * reactivation, permission checks and listings.
 */
package azzuro.daoi;

import azzurro.entity.AccountDTO;
import azzurro.entity.GruppoDTO;

import java.sql.Connection;
import java.sql.SQLException;

public interface AccountDAOIface {

	public Connection getConnection() throws SQLException;

	public boolean creaAccountDAO(AccountDTO account);

	public AccountDTO autenticazioneAccountDAO(String username, String password);

	public AccountDTO visualizzaAccountDAO(String username);

	public int modificaAccountDAO(AccountDTO account);

	public int cancellaAccountDAO(String user);

	public boolean verificaFunzionalitaDAO(String username, String siglaFunzionalita);

	public AccountDTO[] listaAccountDAO();

	public GruppoDTO[] listaGruppiDAO();

	/**
	 * Returns 0 for wrong credentials or a cancelled account, 1 when the funzionalita is not
	 * granted and 2 when it is, as the tests assert.
	 */
	public int verificaAccessoDAO(String username, String password, String siglaFunzionalita);

	public int riattivaAccountDAO(String user);
}
