/*
 * Checks AccountDAO against a live database, each test making fresh accounts through nuovoAccount
 * so no test depends on another or on rows from earlier runs. To make one call fail, the DAO is
 * subclassed so getConnection wraps the real connection in a proxy whose prepareCall throws for
 * SQL naming a given procedure, and the real connections are collected so a test can assert they
 * were closed on that failing path too.
 */
package azzurro.dao.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import azzurro.entity.AccountDTO;
import azzurro.entity.Funzionalita;
import azzurro.entity.GruppoDTO;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Runs against the database that stubs/start-db.sh starts; every test makes its own accounts. */
public class AccountDAOTest {

	/**
	 * Appended to the nanoTime so two accounts made within one clock tick still differ; static
	 * because nuovoAccount is static and JUnit builds a new instance for each test method.
	 */
	private static int counter = 0;

	private final AccountDAO dao = new AccountDAO();

	/** A new account, created through creaAccountDAO, with a username and sigla of its own. */
	static AccountDTO nuovoAccount() {
		// For nanoTime 123456 and counter 0 this gives "u123456_0", used as username and sigla and
		// inside nome and cognome, so each of them is unique.
		String id = "u" + System.nanoTime() + "_" + (counter++);
		AccountDTO account = new AccountDTO(id, "pw", "Nome" + id, "Cognome" + id, "RED", id, null, null);
		// A fresh AccountDAO rather than the field, since this method is static and NotiziaDAOTest
		// calls it too.
		assertTrue(new AccountDAO().creaAccountDAO(account));
		return account;
	}

	/** Creates, through creaAccountDAO, a new account with an empty sigla_giornalista. */
	private boolean creaSenzaSigla() {
		// Returns the DAO's answer instead of asserting, so callers can check that an empty sigla
		// does not clash with another empty one.
		return dao.creaAccountDAO(new AccountDTO("vuota" + System.nanoTime(), "x", "N", "C", "R", "", null, null));
	}

	/** connection, with its prepareCall failing for a call that names guasto. */
	static Connection guasta(Connection connection, String guasto) {
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] { Connection.class },
				(proxy, metodo, args) -> {
					// args[0] is the SQL text; because contains is used, a guasto such as
					// "Update_Account(" needs its parenthesis to avoid matching names that merely
					// begin with Update_Account.
					if (metodo.getName().equals("prepareCall") && ((String) args[0]).contains(guasto)) {
						throw new SQLException("guasto in " + guasto);
					}
					try {
						return metodo.invoke(connection, args);
					} catch (InvocationTargetException e) {
						// Unwraps the reflection exception so the DAO sees the SQLException the
						// real connection threw, just as without the proxy.
						throw e.getCause();
					}
				});
	}

	/** An AccountDAO whose calls of the procedure guasto fail; its connections go into aperte. */
	private static AccountDAO conGuasto(String guasto, List<Connection> aperte) {
		return new AccountDAO() {
			@Override
			public Connection getConnection() throws SQLException {
				// The unwrapped connection goes into aperte so isClosed is asked of the real one;
				// only connections the DAO takes through getConnection are seen.
				Connection connection = super.getConnection();
				aperte.add(connection);
				return guasta(connection, guasto);
			}
		};
	}

	private static void tutteChiuse(List<Connection> aperte) throws SQLException {
		for (Connection connection : aperte) {
			assertTrue(connection.isClosed());
		}
	}

	/**
	 * Names in array order, so comparing with List.of checks order as well as content.
	 */
	private static List<String> nomi(GruppoDTO[] gruppi) {
		List<String> nomi = new ArrayList<String>();
		for (GruppoDTO gruppo : gruppi) {
			nomi.add(gruppo.getNomeGruppo());
		}
		return nomi;
	}

	@Test
	public void creaAccountLoMetteNelGruppoGiornalista() {
		AccountDTO account = nuovoAccount();
		AccountDTO letto = dao.visualizzaAccountDAO(account.getUsername());
		assertEquals(account.getNome(), letto.getNome());
		assertEquals(account.getSiglaGiornalista(), letto.getSiglaGiornalista());
		assertEquals("A", letto.getStato());
		assertEquals(List.of("Giornalista"), nomi(letto.getGruppi()));
	}

	@Test
	public void creaAccountRifiutaUsernameOSiglaGiaPresentiMaNonLaSiglaVuota() {
		AccountDTO account = nuovoAccount();
		AccountDTO stessoUsername = new AccountDTO(account.getUsername(), "x", "N", "C", "R",
				"altra" + System.nanoTime(), null, null);
		assertFalse(dao.creaAccountDAO(stessoUsername));
		AccountDTO stessaSigla = new AccountDTO("altro" + System.nanoTime(), "x", "N", "C", "R",
				account.getSiglaGiornalista(), null, null);
		assertFalse(dao.creaAccountDAO(stessaSigla));
		assertNull(dao.visualizzaAccountDAO(stessaSigla.getUsername()));
		for (int i = 0; i < 2; i++) {
			assertTrue(creaSenzaSigla());
		}
	}

	@Test
	public void creaAccountFallitaNelGruppoNonLasciaLAccount() throws SQLException {
		List<Connection> aperte = new ArrayList<Connection>();
		AccountDTO account = new AccountDTO("guasto" + System.nanoTime(), "pw", "N", "C", "R", "", null, null);
		assertFalse(conGuasto("Insert_Account_Gruppi", aperte).creaAccountDAO(account));
		assertNull(dao.visualizzaAccountDAO(account.getUsername()));
		tutteChiuse(aperte);
	}

	@Test
	public void autenticazioneDaGruppiEFunzionalita() {
		AccountDTO account = nuovoAccount();
		AccountDTO letto = dao.autenticazioneAccountDAO(account.getUsername(), "pw");
		assertEquals(account.getCognome(), letto.getCognome());
		assertEquals(1, letto.getGruppi().length);
		assertEquals("Giornalista", letto.getGruppi()[0].getNomeGruppo());
		List<String> sigle = new ArrayList<String>();
		for (Funzionalita funzionalita : letto.getGruppi()[0].getFunzionalita()) {
			sigle.add(funzionalita.getSigla());
		}
		assertEquals(List.of("CN", "MN", "TN"), sigle);
		assertNull(dao.autenticazioneAccountDAO(account.getUsername(), "sbagliata"));
		List<Connection> aperte = new ArrayList<Connection>();
		assertNull(conGuasto("GET_ACCOUNT_GRUPPI", aperte).autenticazioneAccountDAO(account.getUsername(), "pw"));
	}

	@Test
	public void visualizzaAccountSconosciutoDaNull() {
		assertNull(dao.visualizzaAccountDAO("nessuno" + System.nanoTime()));
	}

	@Test
	public void modificaConNuovaPasswordSostituisceIGruppi() {
		AccountDTO account = nuovoAccount();
		account.setNome("Nuovo");
		account.setPassword("nuova");
		account.setGruppi(new GruppoDTO[] { new GruppoDTO("Amministratore") });
		assertEquals(0, dao.modificaAccountDAO(account));
		assertNull(dao.autenticazioneAccountDAO(account.getUsername(), "pw"));
		AccountDTO letto = dao.autenticazioneAccountDAO(account.getUsername(), "nuova");
		assertEquals("Nuovo", letto.getNome());
		assertEquals(List.of("Amministratore"), nomi(letto.getGruppi()));
	}

	@Test
	public void modificaConAsterischeTieneLaPasswordEIGruppiSenzaGruppi() {
		AccountDTO account = nuovoAccount();
		assertTrue(creaSenzaSigla());
		account.setCognome("Cambiato");
		account.setSiglaGiornalista("");
		account.setPassword("***");
		assertEquals(0, dao.modificaAccountDAO(account));
		AccountDTO letto = dao.autenticazioneAccountDAO(account.getUsername(), "pw");
		assertEquals("Cambiato", letto.getCognome());
		assertEquals(List.of("Giornalista"), nomi(letto.getGruppi()));
	}

	@Test
	public void modificaRifiutaLaSiglaDiUnAltroEUnAccountSconosciuto() throws SQLException {
		AccountDTO primo = nuovoAccount();
		AccountDTO secondo = nuovoAccount();
		secondo.setNome("Cambiato");
		secondo.setSiglaGiornalista(primo.getSiglaGiornalista());
		List<Connection> aperte = new ArrayList<Connection>();
		// With a guasto that no call names, the proxy only records connections; taking another
		// account's sigla gives 3 both with the plain password and with "***", and nome stays as
		// nuovoAccount set it.
		assertEquals(3, conGuasto("nessuna", aperte).modificaAccountDAO(secondo));
		secondo.setPassword("***");
		assertEquals(3, conGuasto("nessuna", aperte).modificaAccountDAO(secondo));
		tutteChiuse(aperte);
		assertEquals("Nome" + secondo.getUsername(), dao.visualizzaAccountDAO(secondo.getUsername()).getNome());
		AccountDTO sconosciuto = new AccountDTO("nessuno" + System.nanoTime(), "***", "N", "C", "R", "", null, null);
		assertEquals(3, dao.modificaAccountDAO(sconosciuto));
	}

	@Test
	public void modificaFallitaNonCambiaIGruppi() throws SQLException {
		AccountDTO account = nuovoAccount();
		account.setPassword("nuova");
		account.setGruppi(new GruppoDTO[] { new GruppoDTO("Amministratore") });
		List<Connection> aperte = new ArrayList<Connection>();
		// When the call naming Update_Account( fails, the result is 3 and the group change is not
		// applied either.
		assertEquals(3, conGuasto("Update_Account(", aperte).modificaAccountDAO(account));
		assertEquals(List.of("Giornalista"), nomi(dao.visualizzaAccountDAO(account.getUsername()).getGruppi()));
		tutteChiuse(aperte);
	}

	@Test
	public void cancellaERiattivaCambianoLoStato() {
		AccountDTO account = nuovoAccount();
		assertEquals(0, dao.cancellaAccountDAO(account.getUsername()));
		assertEquals("C", dao.visualizzaAccountDAO(account.getUsername()).getStato());
		assertNull(dao.autenticazioneAccountDAO(account.getUsername(), "pw"));
		assertEquals(0, dao.verificaAccessoDAO(account.getUsername(), "pw", "CN"));
		assertEquals(0, dao.riattivaAccountDAO(account.getUsername()));
		assertEquals("A", dao.visualizzaAccountDAO(account.getUsername()).getStato());
		assertEquals(2, dao.verificaAccessoDAO(account.getUsername(), "pw", "CN"));
	}

	@Test
	public void cancellaERiattivaRifiutanoUnAccountSconosciuto() {
		String nessuno = "nessuno" + System.nanoTime();
		// The two methods use different codes for an unknown username: 99 from cancella, 1 from
		// riattiva.
		assertEquals(99, dao.cancellaAccountDAO(nessuno));
		assertEquals(1, dao.riattivaAccountDAO(nessuno));
	}

	@Test
	public void verificaFunzionalitaGuardaIGruppiDellAccount() {
		AccountDTO account = nuovoAccount();
		// TN comes with the Giornalista group and GA does not; an unknown username gives false
		// rather than an exception.
		assertTrue(dao.verificaFunzionalitaDAO(account.getUsername(), "TN"));
		assertFalse(dao.verificaFunzionalitaDAO(account.getUsername(), "GA"));
		assertFalse(dao.verificaFunzionalitaDAO("nessuno" + System.nanoTime(), "TN"));
	}

	@Test
	public void verificaAccessoDistingueCredenzialiEFunzionalita() {
		AccountDTO account = nuovoAccount();
		// 0 for wrong credentials, 1 for right credentials without the funzionalita, 2 when it is
		// granted.
		assertEquals(0, dao.verificaAccessoDAO(account.getUsername(), "sbagliata", "CN"));
		assertEquals(1, dao.verificaAccessoDAO(account.getUsername(), "pw", "GA"));
		assertEquals(2, dao.verificaAccessoDAO(account.getUsername(), "pw", "CN"));
	}

	@Test
	public void listaAccountContieneGliAccountConIGruppi() {
		AccountDTO account = nuovoAccount();
		AccountDTO trovato = null;
		// Keeps the last match; if none is found, trovato stays null and the assertions below
		// throw NullPointerException.
		for (AccountDTO letto : dao.listaAccountDAO()) {
			if (letto.getUsername().equals(account.getUsername())) {
				trovato = letto;
			}
		}
		assertEquals(account.getSiglaGiornalista(), trovato.getSiglaGiornalista());
		assertEquals("A", trovato.getStato());
		assertEquals(List.of("Giornalista"), nomi(trovato.getGruppi()));
	}

	@Test
	public void listaGruppiDaIGruppi() {
		// Exact list and order, so any further group in the database makes this test fail.
		assertArrayEquals(new Object[] { "Amministratore", "Giornalista" }, nomi(dao.listaGruppiDAO()).toArray());
	}
}
