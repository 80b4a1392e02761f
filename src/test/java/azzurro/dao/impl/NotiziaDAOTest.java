/*
 * Checks NotiziaDAO against a live database, each test with a fresh author and its own notizie. It
 * follows a notizia through creation as INSERITA and free, listing with filters and 1-based
 * ranges, opening for edit which locks it to one user, saving or cancelling that edit, deletion,
 * and the steps DA TRASMETTERE and TRASMESSA. Titles carry the author's username so TITOLO filters
 * match only this test's rows, even beside data left by earlier runs.
 */
package azzurro.dao.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import azzurro.entity.AccountDTO;
import azzurro.entity.Notizia;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;

import org.junit.Test;

/** Runs against the database that stubs/start-db.sh starts; every test makes its own author and notizie. */
public class NotiziaDAOTest {

	private final NotiziaDAO dao = new NotiziaDAO();

	/**
	 * A field initialiser, so each test method, run on its own instance, gets a new author whose
	 * AUTORE filter sees only that test's notizie.
	 */
	private final AccountDTO autore = AccountDAOTest.nuovoAccount();

	/** A new notizia of autore, created through creaNotiziaDAO; its id. */
	private int nuovaNotizia(String titolo) {
		Notizia notizia = new Notizia();
		notizia.setTitolo(titolo);
		notizia.setSottotitolo("Sottotitolo");
		notizia.setAutore(autore);
		notizia.setTesto("Testo della notizia");
		notizia.setLunghezzaTesto(19);
		assertTrue(dao.creaNotiziaDAO(notizia));
		// creaNotiziaDAO gives only a boolean, so the id is taken as the last of this author's
		// notizie, relying on the filtered list being in creation order as
		// listaFiltrataPerAutoreTitoloEStato checks.
		Notizia[] sue = dao.getListaNotizieFiltroDAO("AUTORE", autore.getUsername());
		return sue[sue.length - 1].getID();
	}

	private static int[] ids(Notizia[] notizie) {
		int[] ids = new int[notizie.length];
		for (int i = 0; i < notizie.length; i++) {
			ids[i] = notizie[i].getID();
		}
		return ids;
	}

	private static boolean contiene(Notizia[] notizie, int id) {
		for (Notizia notizia : notizie) {
			if (notizia.getID() == id) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void creaNotiziaLaInserisceLibera() {
		// A new notizia keeps text and length as given, starts INSERITA with blocco N, has the
		// author as ultimoDigitatore and gets a creation date.
		int id = nuovaNotizia("Titolo");
		Notizia letta = dao.visualizzaNotiziaDAO(id);
		assertEquals("Titolo", letta.getTitolo());
		assertEquals("Testo della notizia", letta.getTesto());
		assertEquals(19, letta.getLunghezzaTesto());
		assertEquals("INSERITA", letta.getStato());
		assertEquals("N", letta.getBlocco());
		assertEquals(autore.getUsername(), letta.getUltimoDigitatore().getUsername());
		assertNotNull(letta.getDataCreazione());
	}

	@Test
	public void listaNotizieLeDaTuttePerId() {
		int primo = nuovaNotizia("Uno");
		int secondo = nuovaNotizia("Due");
		Notizia[] tutte = dao.getListaNotizieDAO();
		assertTrue(contiene(tutte, primo));
		assertTrue(contiene(tutte, secondo));
		// ids builds a new array, so sorting it leaves the listed order intact; equal arrays mean
		// the list was already in ascending id order.
		int[] ordinati = ids(tutte);
		Arrays.sort(ordinati);
		assertArrayEquals(ordinati, ids(tutte));
	}

	@Test
	public void listaFiltrataPerAutoreTitoloEStato() {
		int primo = nuovaNotizia("Alfa " + autore.getUsername() + " oggi");
		int secondo = nuovaNotizia("Beta " + autore.getUsername() + " oggi");
		assertArrayEquals(new int[] { primo, secondo }, ids(dao.getListaNotizieFiltroDAO("AUTORE", autore.getUsername())));
		// TITOLO matches any part of the title: "Beta" plus the username finds the Beta title,
		// which goes on with " oggi", and not the Alfa one.
		assertArrayEquals(new int[] { secondo }, ids(dao.getListaNotizieFiltroDAO("TITOLO", "Beta " + autore.getUsername())));
		assertTrue(dao.trasmettiNotiziaDAO(primo, autore.getUsername()));
		Notizia[] daTrasmettere = dao.getListaNotizieFiltroDAO("STATO", "DA TRASMETTERE");
		assertTrue(contiene(daTrasmettere, primo));
		assertFalse(contiene(daTrasmettere, secondo));
		// A field the filter does not handle gives null, not an empty array.
		assertNull(dao.getListaNotizieFiltroDAO("TESTO", "x"));
	}

	@Test
	public void listaNotizieDaMinAMax() {
		nuovaNotizia("Uno");
		nuovaNotizia("Due");
		nuovaNotizia("Tre");
		int[] tutte = ids(dao.getListaNotizieDAO());
		int n = tutte.length;
		// Positions are 1-based and inclusive: with n notizie in all, (n - 1, n) gives the last
		// two and (1, 1) the first, provided nothing else creates notizie between the calls.
		assertArrayEquals(new int[] { tutte[n - 2], tutte[n - 1] }, ids(dao.getListaNotizieDAO(n - 1, n)));
		assertArrayEquals(new int[] { tutte[0] }, ids(dao.getListaNotizieDAO(1, 1)));
	}

	@Test
	public void listaFiltrataDaMinAMax() {
		int primo = nuovaNotizia("Gamma " + autore.getUsername());
		int secondo = nuovaNotizia("Gamma " + autore.getUsername());
		int terzo = nuovaNotizia("Gamma " + autore.getUsername());
		String utente = autore.getUsername();
		// The three notizie share one title, so both filters match all three and only the range
		// picks among them: (2, 3) gives the second and third.
		assertArrayEquals(new int[] { secondo, terzo }, ids(dao.getListaNotizieFiltroDAO("AUTORE", utente, 2, 3)));
		// TITOLO here gets the username alone, found after "Gamma " in the title; (1, 2) gives the
		// first two.
		assertArrayEquals(new int[] { primo, secondo }, ids(dao.getListaNotizieFiltroDAO("TITOLO", utente, 1, 2)));
		assertTrue(dao.trasmettiNotiziaDAO(terzo, utente));
		Notizia[] daTrasmettere = dao.getListaNotizieFiltroDAO("STATO", "DA TRASMETTERE");
		int n = daTrasmettere.length;
		// Over 1..n the ranged call equals the unranged one, and (n, n) gives the last in id
		// order, expected to be terzo.
		assertArrayEquals(ids(daTrasmettere), ids(dao.getListaNotizieFiltroDAO("STATO", "DA TRASMETTERE", 1, n)));
		assertArrayEquals(new int[] { terzo }, ids(dao.getListaNotizieFiltroDAO("STATO", "DA TRASMETTERE", n, n)));
		assertNull(dao.getListaNotizieFiltroDAO("TESTO", "x", 1, 2));
	}

	@Test
	public void visualizzaDaNomeECognomeDellAutore() {
		int id = nuovaNotizia("Titolo");
		// A read fills the author's nome and cognome as well as the username; an unknown id gives
		// null.
		Notizia letta = dao.visualizzaNotiziaDAO(id);
		assertEquals(autore.getUsername(), letta.getAutore().getUsername());
		assertEquals(autore.getNome(), letta.getAutore().getNome());
		assertEquals(autore.getCognome(), letta.getAutore().getCognome());
		assertEquals("Sottotitolo", letta.getSottotitolo());
		assertNull(dao.visualizzaNotiziaDAO(-1));
		// Makes the call naming GET_NOME_USERNAME fail; the read then gives null rather than a
		// notizia without the author's name.
		NotiziaDAO guasto = new NotiziaDAO() {
			@Override
			public Connection getConnection() throws SQLException {
				return AccountDAOTest.guasta(super.getConnection(), "GET_NOME_USERNAME");
			}
		};
		assertNull(guasto.visualizzaNotiziaDAO(id));
	}

	@Test
	public void modificaBloccaLaNotiziaPerChiLaApre() {
		int id = nuovaNotizia("Titolo");
		String altro = AccountDAOTest.nuovoAccount().getUsername();
		// Opening for edit locks the notizia to the opener: blocco S, ultimoAccesso set, full text
		// returned.
		Notizia aperta = dao.modificaNotiziaDAO(id, autore.getUsername());
		assertEquals("S", aperta.getBlocco());
		assertEquals(autore.getUsername(), aperta.getUltimoAccesso().getUsername());
		assertEquals("Testo della notizia", aperta.getTesto());
		// The holder may reopen it; anyone else gets null and ultimoAccesso stays the holder's.
		assertNotNull(dao.modificaNotiziaDAO(id, autore.getUsername()));
		assertNull(dao.modificaNotiziaDAO(id, altro));
		assertEquals(autore.getUsername(), dao.visualizzaNotiziaDAO(id).getUltimoAccesso().getUsername());
	}

	@Test
	public void registraSalvaESblocca() {
		int id = nuovaNotizia("Titolo");
		String altro = AccountDAOTest.nuovoAccount().getUsername();
		Notizia notizia = dao.modificaNotiziaDAO(id, altro);
		notizia.setTitolo("Nuovo titolo");
		notizia.setSottotitolo("Nuovo sottotitolo");
		notizia.setTesto("Nuovo testo");
		notizia.setLunghezzaTesto(11);
		// Saving stores the edited fields, records the saver as ultimoDigitatore, keeps autore and
		// releases the lock.
		assertTrue(dao.registraNotiziaDAO(notizia, altro));
		Notizia letta = dao.visualizzaNotiziaDAO(id);
		assertEquals("Nuovo titolo", letta.getTitolo());
		assertEquals("Nuovo sottotitolo", letta.getSottotitolo());
		assertEquals("Nuovo testo", letta.getTesto());
		assertEquals(11, letta.getLunghezzaTesto());
		assertEquals(altro, letta.getUltimoDigitatore().getUsername());
		assertEquals(autore.getUsername(), letta.getAutore().getUsername());
		assertEquals("N", letta.getBlocco());
	}

	@Test
	public void annullaModificaSoloPerChiTieneLaNotizia() {
		int id = nuovaNotizia("Titolo");
		String altro = AccountDAOTest.nuovoAccount().getUsername();
		// Cancelling an edit needs the canceller to hold the lock: false on a free notizia and
		// false for someone else, which leaves blocco S; the holder's cancel frees it without
		// touching the title.
		assertFalse(dao.annullaModificaNotiziaDAO(id, autore.getUsername()));
		dao.modificaNotiziaDAO(id, autore.getUsername());
		assertFalse(dao.annullaModificaNotiziaDAO(id, altro));
		assertEquals("S", dao.visualizzaNotiziaDAO(id).getBlocco());
		assertTrue(dao.annullaModificaNotiziaDAO(id, autore.getUsername()));
		Notizia letta = dao.visualizzaNotiziaDAO(id);
		assertEquals("N", letta.getBlocco());
		assertEquals("Titolo", letta.getTitolo());
	}

	@Test
	public void annullaTutteSbloccaSoloLeNotizieDellUtente() {
		int prima = nuovaNotizia("Uno");
		int seconda = nuovaNotizia("Due");
		int diAltri = nuovaNotizia("Tre");
		String altro = AccountDAOTest.nuovoAccount().getUsername();
		dao.modificaNotiziaDAO(prima, autore.getUsername());
		dao.modificaNotiziaDAO(seconda, autore.getUsername());
		dao.modificaNotiziaDAO(diAltri, altro);
		// Frees every notizia this user holds and leaves the one held by altro locked.
		assertTrue(dao.annullaModificheTutteLeNotizieDAO(autore.getUsername()));
		assertEquals("N", dao.visualizzaNotiziaDAO(prima).getBlocco());
		assertEquals("N", dao.visualizzaNotiziaDAO(seconda).getBlocco());
		assertEquals("S", dao.visualizzaNotiziaDAO(diAltri).getBlocco());
	}

	@Test
	public void cancellaRifiutaUnaNotiziaTenutaDaUnAltro() {
		int id = nuovaNotizia("Titolo");
		String altro = AccountDAOTest.nuovoAccount().getUsername();
		dao.modificaNotiziaDAO(id, altro);
		// Deletion is refused while another user holds the notizia and allowed to the holder;
		// afterwards the notizia is gone and a second deletion gives false.
		assertFalse(dao.cancellaDAO(id, autore.getUsername()));
		assertNotNull(dao.visualizzaNotiziaDAO(id));
		assertTrue(dao.cancellaDAO(id, altro));
		assertNull(dao.visualizzaNotiziaDAO(id));
		assertFalse(dao.cancellaDAO(id, altro));
	}

	@Test
	public void trasmettiSoloUnaNotiziaLibera() {
		int id = nuovaNotizia("Titolo");
		String altro = AccountDAOTest.nuovoAccount().getUsername();
		dao.modificaNotiziaDAO(id, autore.getUsername());
		// A locked notizia cannot be transmitted and stays INSERITA; once freed, transmission
		// moves it to DA TRASMETTERE and records the transmitter as ultimoAccesso; an unknown id
		// gives false.
		assertFalse(dao.trasmettiNotiziaDAO(id, altro));
		assertEquals("INSERITA", dao.visualizzaNotiziaDAO(id).getStato());
		dao.annullaModificaNotiziaDAO(id, autore.getUsername());
		assertTrue(dao.trasmettiNotiziaDAO(id, altro));
		Notizia letta = dao.visualizzaNotiziaDAO(id);
		assertEquals("DA TRASMETTERE", letta.getStato());
		assertEquals(altro, letta.getUltimoAccesso().getUsername());
		assertFalse(dao.trasmettiNotiziaDAO(-1, altro));
	}

	@Test
	public void trasmitterDaLeNotizieDaTrasmettere() {
		int inviata = nuovaNotizia("Inviata");
		int inserita = nuovaNotizia("Inserita");
		dao.trasmettiNotiziaDAO(inviata, autore.getUsername());
		Notizia trovata = null;
		// If the notizia is missing, trovata stays null and the next line throws
		// NullPointerException.
		for (Notizia notizia : dao.trasmitterDAO()) {
			if (notizia.getID() == inviata) {
				trovata = notizia;
			}
		}
		assertEquals("Inviata", trovata.getTitolo());
		assertEquals(autore.getUsername(), trovata.getAutore().getUsername());
		// dataCreazione comes as text: four-digit year, month and day, a T, then hours, minutes
		// and seconds, with nothing after.
		assertTrue(trovata.getDataCreazione().matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d"));
		// A notizia still INSERITA is not offered for transmission.
		assertFalse(contiene(dao.trasmitterDAO(), inserita));
	}

	@Test
	public void setDataTrasmissioneLaImposta() {
		int id = nuovaNotizia("Titolo");
		// The transmission date starts null and can be set while the notizia is still INSERITA.
		assertNull(dao.visualizzaNotiziaDAO(id).getDataTrasmissione());
		assertTrue(dao.setDataTrasmissioneDAO(id));
		assertNotNull(dao.visualizzaNotiziaDAO(id).getDataTrasmissione());
	}

	@Test
	public void setNotizieTrasmesseLeToglieDaQuelleDaTrasmettere() {
		int id = nuovaNotizia("Titolo");
		dao.trasmettiNotiziaDAO(id, autore.getUsername());
		// Marking it transmitted turns DA TRASMETTERE into TRASMESSA and drops it from
		// trasmitterDAO's list.
		assertTrue(dao.setNotizieTrasmesseDAO(id));
		assertEquals("TRASMESSA", dao.visualizzaNotiziaDAO(id).getStato());
		assertFalse(contiene(dao.trasmitterDAO(), id));
	}
}
