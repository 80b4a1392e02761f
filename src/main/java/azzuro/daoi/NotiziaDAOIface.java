/*
 * Declares the notizia operations: creation, full and filtered listing, optionally cut to a range,
 * viewing, the lock that modifica takes and registra or annulla releases, deletion, and the
 * transmission steps.
 */
package azzuro.daoi;

import azzurro.entity.Notizia;

import java.sql.Connection;
import java.sql.SQLException;

public interface NotiziaDAOIface {

	public Connection getConnection() throws SQLException;

	public boolean creaNotiziaDAO(Notizia notizia);

	public Notizia[] getListaNotizieDAO();

	public Notizia[] getListaNotizieFiltroDAO(String campoRicerca, String valoreCampoRicerca);

	public boolean cancellaDAO(int id, String username);

	public Notizia modificaNotiziaDAO(int id, String username);

	public boolean registraNotiziaDAO(Notizia notizia, String ultimoDigitatore);

	public Notizia visualizzaNotiziaDAO(int id);

	public boolean annullaModificaNotiziaDAO(int id, String user);

	public boolean annullaModificheTutteLeNotizieDAO(String user);

	public Notizia[] trasmitterDAO();

	public boolean setDataTrasmissioneDAO(int id);

	public boolean trasmettiNotiziaDAO(int id, String username);

	/**
	 * MIN and MAX are 1-based inclusive positions in the id-ordered list, so (1, 1) gives the
	 * first notizia.
	 */
	public Notizia[] getListaNotizieDAO(int MIN, int MAX);

	public Notizia[] getListaNotizieFiltroDAO(String campoRicerca, String valoreCampoRicerca, int MIN, int MAX);

	public boolean setNotizieTrasmesseDAO(int id);
}
