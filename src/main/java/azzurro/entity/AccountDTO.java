/*
 * Carries one account between callers and the DAO, with no checks of its own: credentials, name,
 * the redazione and giornalista sigle, stato and groups.
 */
package azzurro.entity;

public class AccountDTO {
	private String username;
	/**
	 * Passed as typed; given to modificaAccountDAO, "***" keeps the stored password.
	 */
	private String password;
	private String nome;
	private String cognome;
	private String siglaRedazione;
	/**
	 * Unique across accounts unless empty; any number of accounts may have an empty sigla.
	 */
	private String siglaGiornalista;
	/**
	 * "A" after creation or riattivaAccountDAO and "C" after cancellaAccountDAO; callers leave it
	 * null when creating.
	 */
	private String stato;
	/**
	 * Null when creating; on modificaAccountDAO a non-null array replaces the account's groups and
	 * null keeps them.
	 */
	private GruppoDTO[] gruppi;

	public AccountDTO() {
	}

	public AccountDTO(String username, String password, String nome,
			String cognome, String siglaRedazione, String siglaGiornalista,
			String stato, GruppoDTO[] gruppi) {
		this.username = username;
		this.password = password;
		this.nome = nome;
		this.cognome = cognome;
		this.siglaRedazione = siglaRedazione;
		this.siglaGiornalista = siglaGiornalista;
		this.stato = stato;
		this.gruppi = gruppi;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getCognome() {
		return cognome;
	}

	public void setCognome(String cognome) {
		this.cognome = cognome;
	}

	public String getSiglaRedazione() {
		return siglaRedazione;
	}

	public void setSiglaRedazione(String siglaRedazione) {
		this.siglaRedazione = siglaRedazione;
	}

	public String getSiglaGiornalista() {
		return siglaGiornalista;
	}

	public void setSiglaGiornalista(String siglaGiornalista) {
		this.siglaGiornalista = siglaGiornalista;
	}

	public String getStato() {
		return stato;
	}

	public void setStato(String stato) {
		this.stato = stato;
	}

	public GruppoDTO[] getGruppi() {
		return gruppi;
	}

	public void setGruppi(GruppoDTO[] gruppi) {
		this.gruppi = gruppi;
	}
}
