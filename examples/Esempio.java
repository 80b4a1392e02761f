/*
 * Walks the DAO layer end to end: creates the account mrossi, authenticates it and prints its
 * groups with each group's funzionalita, then creates two notizie authored by that account and
 * prints every notizia the database lists.
 */
import azzurro.dao.impl.AccountDAO;
import azzurro.dao.impl.NotiziaDAO;
import azzurro.entity.AccountDTO;
import azzurro.entity.Funzionalita;
import azzurro.entity.GruppoDTO;
import azzurro.entity.Notizia;

/**
 * Example of the DAO layer as a back end calls it: creates an account, authenticates it, creates two
 * notizie by it and lists the notizie. Run it with the README's command after stubs/start-db.sh.
 */
public class Esempio {

	public static void main(String[] args) {
		AccountDAO accountDAO = new AccountDAO();
		AccountDTO account = new AccountDTO("mrossi", "segreta", "Mario", "Rossi", "CRONACA", "MR", null, null);
		// Prints false instead of stopping when mrossi already exists, as on a repeated run; the
		// authentication below then finds the existing account.
		System.out.println("creaAccountDAO: " + accountDAO.creaAccountDAO(account));

		AccountDTO autenticato = accountDAO.autenticazioneAccountDAO("mrossi", "segreta");
		System.out.println("Autenticato: " + autenticato.getNome() + " " + autenticato.getCognome());
		for (GruppoDTO gruppo : autenticato.getGruppi()) {
			System.out.println("  gruppo " + gruppo.getNomeGruppo());
			for (Funzionalita funzionalita : gruppo.getFunzionalita()) {
				System.out.println("    " + funzionalita.getSigla() + " - " + funzionalita.getNome());
			}
		}

		NotiziaDAO notiziaDAO = new NotiziaDAO();
		String[] titoli = { "Nevicata in città", "Inaugurato il nuovo ponte" };
		for (String titolo : titoli) {
			Notizia notizia = new Notizia();
			notizia.setTitolo(titolo);
			notizia.setSottotitolo("Cronaca locale");
			notizia.setAutore(autenticato);
			notizia.setTesto("Testo: " + titolo);
			// Notizia does not derive the length itself; for "Testo: Nevicata in città" this gives
			// 7 + 17 = 24.
			notizia.setLunghezzaTesto(notizia.getTesto().length());
			System.out.println("creaNotiziaDAO: " + notiziaDAO.creaNotiziaDAO(notizia));
		}

		System.out.println("Notizie:");
		// Lists every notizia in the database, not only these two; stato and dataCreazione were
		// never set here and come back filled by the database.
		for (Notizia notizia : notiziaDAO.getListaNotizieDAO()) {
			System.out.println("  " + notizia.getID() + " " + notizia.getTitolo() + " - "
					+ notizia.getAutore().getUsername() + " - " + notizia.getStato() + " - " + notizia.getDataCreazione());
		}
	}
}
