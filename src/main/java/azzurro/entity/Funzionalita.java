/*
 * Immutable pair of a sigla, such as "CN", and its display nome, listed under a group.
 */
package azzurro.entity;

public class Funzionalita {
	private String sigla;
	private String nome;

	public Funzionalita(String sigla, String nome) {
		this.sigla = sigla;
		this.nome = nome;
	}

	public String getSigla() {
		return sigla;
	}

	public String getNome() {
		return nome;
	}
}
