/*
 * Mutable holder for one notizia and its editing state, filled by callers before creating or
 * saving and by the DAO on reads.
 */
package azzurro.entity;

public class Notizia {
	/**
	 * Left 0 by callers of creaNotiziaDAO; the real id is known only once the notizia is read
	 * back.
	 */
	private int ID;
	private String titolo;
	private String sottotitolo;
	private AccountDTO autore;
	private String testo;
	/**
	 * Never computed from testo here; callers set it, for example 19 for "Testo della notizia".
	 */
	private int lunghezzaTesto;
	/**
	 * INSERITA on creation, DA TRASMETTERE after trasmettiNotiziaDAO, TRASMESSA after
	 * setNotizieTrasmesseDAO.
	 */
	private String stato;
	/**
	 * "S" while a user holds the notizia after modificaNotiziaDAO, "N" once it is free.
	 */
	private String blocco;
	/**
	 * Account that last opened it through modifica or moved it on through trasmetti.
	 */
	private AccountDTO ultimoAccesso;
	private AccountDTO ultimoDigitatore;
	/**
	 * Text rather than a date type; trasmitterDAO gives it as date, a T and the time to the
	 * second.
	 */
	private String dataCreazione;
	private String dataTrasmissione;

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public String getTitolo() {
		return titolo;
	}

	public void setTitolo(String titolo) {
		this.titolo = titolo;
	}

	public String getSottotitolo() {
		return sottotitolo;
	}

	public void setSottotitolo(String sottotitolo) {
		this.sottotitolo = sottotitolo;
	}

	public AccountDTO getAutore() {
		return autore;
	}

	public void setAutore(AccountDTO autore) {
		this.autore = autore;
	}

	public String getTesto() {
		return testo;
	}

	public void setTesto(String testo) {
		this.testo = testo;
	}

	public int getLunghezzaTesto() {
		return lunghezzaTesto;
	}

	public void setLunghezzaTesto(int lunghezzaTesto) {
		this.lunghezzaTesto = lunghezzaTesto;
	}

	public String getStato() {
		return stato;
	}

	public void setStato(String stato) {
		this.stato = stato;
	}

	public String getBlocco() {
		return blocco;
	}

	public void setBlocco(String blocco) {
		this.blocco = blocco;
	}

	public AccountDTO getUltimoAccesso() {
		return ultimoAccesso;
	}

	public void setUltimoAccesso(AccountDTO ultimoAccesso) {
		this.ultimoAccesso = ultimoAccesso;
	}

	public AccountDTO getUltimoDigitatore() {
		return ultimoDigitatore;
	}

	public void setUltimoDigitatore(AccountDTO ultimoDigitatore) {
		this.ultimoDigitatore = ultimoDigitatore;
	}

	public String getDataCreazione() {
		return dataCreazione;
	}

	public void setDataCreazione(String dataCreazione) {
		this.dataCreazione = dataCreazione;
	}

	public String getDataTrasmissione() {
		return dataTrasmissione;
	}

	public void setDataTrasmissione(String dataTrasmissione) {
		this.dataTrasmissione = dataTrasmissione;
	}
}
