/*
 * A group with its description and granted funzionalita; the one-argument constructor leaves both
 * null and is enough to name a group for modificaAccountDAO.
 */
package azzurro.entity;

public class GruppoDTO {
	private String nomeGruppo;
	private String descrizione;
	private Funzionalita[] funzionalita;

	public GruppoDTO(String nomeGruppo) {
		this.nomeGruppo = nomeGruppo;
	}

	public GruppoDTO(String nomeGruppo, String descrizione, Funzionalita[] funzionalita) {
		this.nomeGruppo = nomeGruppo;
		this.descrizione = descrizione;
		this.funzionalita = funzionalita;
	}

	public String getNomeGruppo() {
		return nomeGruppo;
	}

	public String getDescrizione() {
		return descrizione;
	}

	public Funzionalita[] getFunzionalita() {
		return funzionalita;
	}
}
