/*
 * Maps each news-item operation onto an Oracle stored procedure in the GRUPPO_AZZURRO package,
 * called through JDBC CallableStatement objects. Every public method takes a connection through
 * getConnection, keeps it and its statement in the shared instance fields connection and cs, runs
 * one or more procedure calls, and closes the connection in a finally block. Read methods turn a
 * REF CURSOR out parameter into Notizia objects whose author, last editor and last-access fields
 * are AccountDTO instances holding only a username, except in visualizzaNotiziaDAO. Several write
 * methods turn auto-commit off and commit after the procedure succeeds. Failures come back as
 * false or null rather than as exceptions, and each call overwrites the shared fields, so those
 * fields only ever describe the most recent call.
 */
package azzurro.dao.impl;

import azzuro.daoi.NotiziaDAOIface;

import azzurro.dao.factory.ConnectionFactory;
import azzurro.entity.AccountDTO;
import azzurro.entity.Notizia;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import oracle.jdbc.OracleTypes;

import org.apache.log4j.Logger;

/**
 * Implements NotiziaDAOIface with no state of its own beyond the connection and statement handles,
 * which every method reassigns before use.
 */
public class NotiziaDAO implements NotiziaDAOIface {

	/**
	 * Receives one outcome message per operation (success or failure, with the news title or ID),
	 * separate from the step-by-step debug trace.
	 */
	private static Logger loggerINFO  = Logger.getLogger("LOGGER_INFO");
	/**
	 * Traces method start and end, each stored-procedure call and each connection close at debug
	 * level.
	 */
	private static Logger loggerDAO	  = Logger.getLogger("LOGGER_DAO");
	
	/* Variabili comuni a tutti i metodi della classe NotiziaDAO */
	
	//Variabile che gestisce la connessione con il Database //
	private Connection connection = null;
	//Variabile che gestisce l'esecuzione delle Stored Procedure
	private CallableStatement cs = null;
	
	//Funzione che crea e restituisce una Connection per interrogare il DB
	public Connection getConnection() throws SQLException {
		
		loggerDAO.debug("LogDAO - Nome: getConnectionDAO  - Return : Connection - Info : Start ");

		loggerDAO.debug("LogDAO - Nome: getConnectionDAO  - Return : Connection - Info : Open DB Connection ");

		// Every method in the class gets its connection through this call, so this is the one
		// place that decides where connections come from; any SQLException from the factory goes
		// straight to the caller's catch block.
		Connection conn = ConnectionFactory.getInstance().getConnection();

		loggerDAO.debug("LogDAO - Nome: getConnectionDAO  - Return : Connection - Info : End ");

		return conn;

	}

	//Funzione che registra una notizia nel DB //
	
	/* a) notizia: notizia da registrare
	 * b) Ritorno : true  --> se il la creazione è andata a buon fine
	                false --> altrimenti
	 */
	
	public boolean creaNotiziaDAO(Notizia  notizia) {
		
		// Inserts a new news item and returns true only when the insert was executed and
		// committed.
		loggerDAO.debug("LogDAO - Nome: creaNotiziaDAO  - Return : boolean - Info : Start");

		boolean out=false;
		try {
			loggerDAO.debug("LogDAO - Nome: creaNotiziaDAO  - Return : boolean - Info : Call - getConnectionDAO");

			// Stored in the shared field so that the finally block below can close the same
			// connection.
			connection=getConnection();
		
			try {
				// With auto-commit off, the inserted row becomes permanent only at the explicit
				// commit below.
				connection.setAutoCommit(false);
				loggerDAO.debug("LogDAO - Nome: creaNotiziaDAO  - Return : boolean - Info : Call - Store Procedure - GRUPPO_AZZURRO.INSERIMENTO_NOTIZIA");

				// The five positional parameters are, in order, title, subtitle, author username,
				// body text and text length; reordering the setters below would silently store
				// values in the wrong columns.
				cs = connection.prepareCall("{call GRUPPO_AZZURRO.INSERIMENTO_NOTIZIA(?,?,?,?,?)}");
				cs.setString(1, notizia.getTitolo());
				cs.setString(2, notizia.getSottotitolo());
				// Requires notizia.getAutore() to be non-null; a null author raises
				// NullPointerException, which none of the catch blocks here handle, so it reaches
				// the caller after the finally block runs.
				cs.setString(3, notizia.getAutore().getUsername());
				cs.setString(4, notizia.getTesto());
				// The length goes to the procedure exactly as the caller set it on the Notizia;
				// this method does not compute it from the text.
				cs.setInt(5, notizia.getLunghezzaTesto());
				cs.executeUpdate();

				loggerINFO.info("Creazione della notizia dal titolo "+notizia.getTitolo()+" avvenuta con successo. [ Notizia DAO ]");	
		
				// Set before the commit: if commit throws, the inner catch resets it to false, so
				// true survives only when the commit itself succeeded.
				out = true;
		
				connection.commit();

			} catch (SQLException e) {
				// Covers failures of prepareCall, executeUpdate and commit; the method then
				// carries on to close the connection and returns false.
				System.err.println("SQLException: " + e.getMessage());
				out = false;
	
			}

			// The finally block closes the connection again; JDBC defines close on an already
			// closed connection as a no-op, so closing twice does not change the result.
			if (connection != null) {
				try {
					loggerDAO.debug("LogDAO - Nome: creaNotiziaDAO  - Return : boolean - Info : Close DB Connection");

					connection.close();
				} catch (SQLException e) {
					System.err.println("SQLException: " + e.getMessage());
				}
			}
	
		} catch (SQLException e1) {
		
			// Only failures of getConnection reach this outer catch, because the inner try already
			// handles SQLException from the procedure call and the close.
			e1.printStackTrace();

			loggerDAO.debug("LogDAO - Nome: creaNotiziaDAO  - Return : boolean - Info : End");

			loggerINFO.info("Creazione della notizia dal titolo "+notizia.getTitolo()+" fallita. [ Notizia DAO ]");
			
			// The finally block still runs before this value is returned.
			return false;
		
		}finally {
		
			try {
				if(connection!=null) {
					loggerDAO.debug("LogDAO - Nome: creaNotiziaDAO  - Return : boolean - Info : Close DB Connection");
				}
				connection.close();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
	
		}

		loggerDAO.debug("LogDAO - Nome: creaNotiziaDAO  - Return : boolean - Info : End");

		return out;
	}

	//Metodo che permette di visualizzare la lista di tutti i notizie registrate all'interno del database
	/* a) void
	 * b) Notizia []: restituisce l'array di tutti gli notizie registrati all'interno del database
	                  null se si sono verificati errori
	 */
	
	public Notizia [] getListaNotizieDAO() {
		
		// Returns every news item from GET_LISTA_NOTIZIE as an array, or null if an SQLException
		// occurs while reading.
		loggerDAO.debug("LogDAO - Nome: getListaNotizieDAO  - Return : Notizia[] - Info : Start");

		Notizia [] notizie = null;
		
		try {

			loggerDAO.debug("LogDAO - Nome: getListaNotizieDAO()  - Return : Notizia[] - Info : Call - getConnectionDAO");

			connection=getConnection();

			loggerDAO.debug("LogDAO - Nome: getListaNotizieDAO()  - Return : Notizia[] - Info : Call - Stored Procedure - GRUPPO_AZZURRO.GET_LISTA_NOTIZIE");

			// The procedure's only parameter is an output cursor; it takes no filter, so every row
			// it yields becomes an element of the result.
			cs=connection.prepareCall("{call GRUPPO_AZZURRO.GET_LISTA_NOTIZIE(?)}");
			// OracleTypes.CURSOR is needed for a REF CURSOR output; the cursor is then read as a
			// ResultSet through getObject.
			cs.registerOutParameter(1,OracleTypes.CURSOR);
			cs.execute();
			ResultSet rs=(ResultSet) cs.getObject(1);
			Notizia notice = null;
			AccountDTO acc=null;
			AccountDTO acc2=null;
			AccountDTO acc3=null;
			List<Notizia> listaNotizie=new ArrayList<Notizia>();
			// Each row produces a fresh Notizia and three fresh AccountDTO objects, so no two
			// elements share an account instance.
			while(rs.next()){
				notice=new Notizia();
				notice.setID(rs.getInt("ID"));
				notice.setTitolo(rs.getString("TITOLO"));
				acc=new AccountDTO();
				acc.setUsername((rs.getString("AUTORE")));
				notice.setAutore(acc);
				notice.setStato(rs.getString("STATO"));
				notice.setBlocco(rs.getString("BLOCCO"));
				acc2=new AccountDTO();
				acc2.setUsername((rs.getString("ULTIMO_DIGITATORE")));
				notice.setUltimoDigitatore(acc2);
				acc3=new AccountDTO();
				// The ULTIMO_ACCESSO column is stored as the username of an AccountDTO, just like
				// the author and the last editor.
				acc3.setUsername((rs.getString("ULTIMO_ACCESSO")));
				notice.setUltimoAccesso(acc3);
				// Dates are copied with getString, so their text format is whatever the driver
				// produces for these columns, not a format chosen here.
				notice.setDataCreazione(rs.getString("DATA_CREAZIONE"));
				notice.setDataTrasmissione(rs.getString("DATA_TRASMISSIONE"));
				listaNotizie.add(notice);
			
			}
			
			// An empty cursor yields a zero-length array, not null; null comes back only when the
			// catch below runs.
			notizie=listaNotizie.toArray(new Notizia [listaNotizie.size()]);
			
			loggerINFO.info("Visualizzazione della lista notizie avvenuta con successo. [ Notizia DAO ]");

		}catch (SQLException e) {
	
			// After this catch, notizie is still null, and the method goes on to close the
			// connection and return that null.
			System.err.println("SQLException: " + e.getMessage());
				
				
		}


		// Runs whether or not the read succeeded, so a connection opened by the getConnection call
		// above is always released here.
		if (connection != null) {
			try {
				loggerDAO.debug("LogDAO - Nome: getListaNotizieDAO  - Return : Notizia[] - Info : Close DB Connection");

				connection.close();
			} catch (SQLException e) {
				System.err.println("SQLException: " + e.getMessage());
				
				loggerINFO.info("Visualizzazione della lista notizie fallita. [ Notizia DAO ]");

				loggerDAO.debug("LogDAO - Nome: getListaNotizieDAO  - Return : Notizia[] - Info : End");

				// If closing fails, the rows already read are discarded and null is returned; the
				// finally block still runs before the return.
				return null;
			}finally {
			
				try {
					if(connection!=null) {
						loggerDAO.debug("LogDAO - Nome: creaNotiziaDAO  - Return : boolean - Info : Close DB Connection");
					}
					connection.close();
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
	
			}	
		}

		loggerDAO.debug("LogDAO - Nome: getListaNotizieDAO  - Return : Notizia[] - Info : End");

		return notizie;
	}
	
	//Metodo che permette di filtrare la notizia in base a stato/autore/titolo //
	
	/* a) campoRicerca:
	      1¥	"STATO"	
	      2¥  "AUTORE"
	      3¥	"TITOLO"
	 * b) valoreCampoRicerca: valore del campo che si intende ricercare
	 * c) Notizie[]: array degli notizie registrati nel DB 
	                 null se si sono verificati errori
	 */

	public Notizia [] getListaNotizieFiltroDAO(String campoRicerca, String valoreCampoRicerca) {
		
		// Returns news items filtered on one field, choosing one of three stored procedures by the
		// name in campoRicerca.
		loggerDAO.debug("LogDAO - Nome: getListaNotizieFiltroDAO  - Return : Notizia[] - Info : Start");

		Notizia [] notizie = null;
		try {
			loggerDAO.debug("LogDAO - Nome: getListaNotizieFiltroDAO  - Return : Notizia[] - Info : Call - getConnectionDAO");

			connection=getConnection();
			
			// The comparison is exact and case-sensitive, for example "Autore" matches no branch;
			// a null campoRicerca throws NullPointerException, which the SQLException catch does
			// not handle.
			if(campoRicerca.equals("AUTORE")){
				loggerDAO.debug("LogDAO - Nome: getListaNotizieFiltroDAO  - Return : Notizia[] - Info : Call - Stored Procedure - GRUPPO_AZZURRO.GET_LISTA_NOTIZIE_AUTORE");

				// In these unpaged filter procedures the output cursor is parameter 1 and the
				// search value is parameter 2, the reverse of the paged overload further down.
				cs=connection.prepareCall("{call GRUPPO_AZZURRO.GET_LISTA_NOTIZIE_AUTORE(?,?)}");
				cs.registerOutParameter(1,OracleTypes.CURSOR);
				cs.setString(2, valoreCampoRicerca);
				cs.execute();
				ResultSet rs=(ResultSet) cs.getObject(1);
				Notizia notice = null;
				AccountDTO acc=null;
				AccountDTO acc2=null;
	    		AccountDTO acc3=null;
				List<Notizia> listaNotizie=new ArrayList<Notizia>();
				// Row mapping matches getListaNotizieDAO, so callers get the same fields whichever
				// filter they use; SOTTOTITOLO and the text are not read.
				while(rs.next()){
					notice=new Notizia();
					notice.setID(rs.getInt("ID"));
					notice.setTitolo(rs.getString("TITOLO"));
					acc=new AccountDTO();
					acc.setUsername((rs.getString("AUTORE")));
					notice.setAutore(acc);
					notice.setStato(rs.getString("STATO"));
					notice.setBlocco(rs.getString("BLOCCO"));
					acc2=new AccountDTO();
					acc2.setUsername((rs.getString("ULTIMO_DIGITATORE")));
					notice.setUltimoDigitatore(acc2);
					notice.setDataCreazione(rs.getString("DATA_CREAZIONE"));
					notice.setDataTrasmissione(rs.getString("DATA_TRASMISSIONE"));
					acc3=new AccountDTO();
    				acc3.setUsername((rs.getString("ULTIMO_ACCESSO")));
    				notice.setUltimoAccesso(acc3);

					listaNotizie.add(notice);
				
				}
				notizie=listaNotizie.toArray(new Notizia [listaNotizie.size()]);
				
				loggerINFO.info("Visualizzazione della lista notizie filtrate avvenuta con successo. [ Notizia DAO ]");

			}else if(campoRicerca.equals("TITOLO")){
				loggerDAO.debug("LogDAO - Nome: getListaNotizieFiltroDAO  - Return : Notizia[] - Info : Call - Stored Procedure - GRUPPO_AZZURRO.GET_LISTA_NOTIZIE_TITOLO");
				
				// Same parameter layout as the author branch, calling the title filter procedure
				// instead.
				cs=connection.prepareCall("{call GRUPPO_AZZURRO.GET_LISTA_NOTIZIE_TITOLO(?,?)}");
				cs.registerOutParameter(1,OracleTypes.CURSOR);
				cs.setString(2, valoreCampoRicerca);
				cs.execute();
				ResultSet rs=(ResultSet) cs.getObject(1);
				Notizia notice = null;
				AccountDTO acc=null;
				AccountDTO acc2=null;
	    		AccountDTO acc3=null;
				List<Notizia> listaNotizie=new ArrayList<Notizia>();
				while(rs.next()){
					notice=new Notizia();
					notice.setID(rs.getInt("ID"));
					notice.setTitolo(rs.getString("TITOLO"));
					acc=new AccountDTO();
					acc.setUsername((rs.getString("AUTORE")));
					notice.setAutore(acc);
					notice.setStato(rs.getString("STATO"));
					notice.setBlocco(rs.getString("BLOCCO"));
					acc2=new AccountDTO();
					acc2.setUsername((rs.getString("ULTIMO_DIGITATORE")));
					notice.setUltimoDigitatore(acc2);
					notice.setDataCreazione(rs.getString("DATA_CREAZIONE"));
					notice.setDataTrasmissione(rs.getString("DATA_TRASMISSIONE"));
					acc3=new AccountDTO();
    				acc3.setUsername((rs.getString("ULTIMO_ACCESSO")));
    				notice.setUltimoAccesso(acc3);
					listaNotizie.add(notice);
				
				}
				
				notizie=listaNotizie.toArray(new Notizia [listaNotizie.size()]);
				
				loggerINFO.info("Visualizzazione della lista notizie filtrate avvenuta con successo. [ Notizia DAO ]");
					
			}else if(campoRicerca.equals("STATO")){
				loggerDAO.debug("LogDAO - Nome: getListaNotizieFiltroDAO  - Return : Notizia[] - Info : Call - Stored Procedure - GRUPPO_AZZURRO.GET_LISTA_NOTIZIE_STATO");
				
				// Same parameter layout again, calling the status filter procedure.
				cs=connection.prepareCall("{call GRUPPO_AZZURRO.GET_LISTA_NOTIZIE_STATO(?,?)}");
				cs.registerOutParameter(1,OracleTypes.CURSOR);
				cs.setString(2, valoreCampoRicerca);
				cs.execute();
				ResultSet rs=(ResultSet) cs.getObject(1);
				Notizia notice = null;
				AccountDTO acc=null;
				AccountDTO acc2=null;
				AccountDTO acc3=null;
				List<Notizia> listaNotizie=new ArrayList<Notizia>();
				while(rs.next()){
					notice=new Notizia();
					notice.setID(rs.getInt("ID"));
					notice.setTitolo(rs.getString("TITOLO"));
					acc=new AccountDTO();
					acc.setUsername((rs.getString("AUTORE")));
					notice.setAutore(acc);
					notice.setStato(rs.getString("STATO"));
					notice.setBlocco(rs.getString("BLOCCO"));
					acc2=new AccountDTO();
					acc2.setUsername((rs.getString("ULTIMO_DIGITATORE")));
					notice.setUltimoDigitatore(acc2);
					notice.setDataCreazione(rs.getString("DATA_CREAZIONE"));
					notice.setDataTrasmissione(rs.getString("DATA_TRASMISSIONE"));
					acc3=new AccountDTO();
    			acc3.setUsername((rs.getString("ULTIMO_ACCESSO")));
    			notice.setUltimoAccesso(acc3);
					listaNotizie.add(notice);
				
				}
				
				notizie=listaNotizie.toArray(new Notizia [listaNotizie.size()]);
				
				loggerINFO.info("Visualizzazione della lista notizie filtrate avvenuta con successo. [ Notizia DAO ]");
				
			}else {
				// Reached for any value other than the three exact names; no procedure is called.
				loggerDAO.debug("LogDAO - Nome: getListaNotizieFiltroDAO  - Return : Notizia[] - Info : End ");

				loggerINFO.info("Visualizzazione della lista notizie filtrate fallita. [ Notizia DAO ]");

				// The connection is closed here because this return skips the close block after
				// the try.
				connection.close();
				return null;
			}	
	
		}catch (SQLException e) {
			// On an SQLException notizie stays null, so the caller receives null after the close
			// block below.
			System.err.println("SQLException: " + e.getMessage());
				
		}
	
	
		// Same close sequence as in getListaNotizieDAO: a failing close makes the method return
		// null even after a successful read.
		if (connection != null) {
			try {
				loggerDAO.debug("LogDAO - Nome: getListaNotizieFiltroDAO  - Return : Notizia[] - Info : Close DB Connection ");

				connection.close();
			} catch (SQLException e) {
				System.err.println("SQLException: " + e.getMessage());
		
				loggerINFO.info("Visualizzazione della lista notizie filtrate fallita. [ Notizia DAO ]");
					
				loggerDAO.debug("LogDAO - Nome: getListaNotizieFiltroDAO  - Return : Notizia[] - Info : End ");
				
				return null;
			}finally {
			
				try {
					if(connection!=null) {
						loggerDAO.debug("LogDAO - Nome: creaNotiziaDAO  - Return : boolean - Info : Close DB Connection");
					}
					connection.close();
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
	
			}	
		}

		loggerDAO.debug("LogDAO - Nome: getListaNotizieFiltroDAO  - Return : Notizia[] - Info : End ");

		return notizie;
	
	}
	
	//Metodo che permette di cancellare una notizia
	/* a) id: id della notizia da cancellare
	 * b) Ritorno : true --> se la cancellazione è andata a buon fine
	                false --> altrimenti 
	 */
	
	public boolean cancellaDAO(int id,String username){
			
		// Deletes a news item only after Verifica_Id_Notizia accepts the ID and username pair, and
		// returns true only when the delete was run and committed.
		loggerDAO.debug("LogDAO - Nome: cancellaDAO  - Return : boolean - Info : Start");

		boolean ritorno=false;
		
		try {
			loggerDAO.debug("LogDAO - Nome: cancellaDAO  - Return : boolean - Info : Call - getConnectionDAO");

			connection=getConnection();
			loggerDAO.debug("LogDAO - Nome: cancellaDAO  - Return : boolean - Info : Call - Stored Procedure - GRUPPO_AZZURRO.Verifica_Id_Notizia");

			// Parameter 1 is the ID, parameter 2 an integer output and parameter 3 the username;
			// the check receives both, so the decision about whether this user may delete comes
			// entirely from the procedure.
			cs=connection.prepareCall("{call GRUPPO_AZZURRO.Verifica_Id_Notizia(?,?,?)}");
			cs.setInt(1, id);
			cs.registerOutParameter(2, Types.INTEGER);
			cs.setString(3, username);
			cs.execute();

			// An output of 0 stops here with ritorno still false and nothing deleted; any other
			// value, not only 1, lets the delete go ahead.
			if(cs.getInt(2)==0){
				
				loggerINFO.info("Cancellazione delle notizia con il seguente ID: "+id+" fallita. [Account DAO]");
								
			}else{
				// Auto-commit is switched off only on the delete path, after the check, so the
				// check itself runs in the connection's default mode.
				connection.setAutoCommit(false);
				loggerDAO.debug("LogDAO - Nome: cancellaDAO  - Return : boolean - Info : Call - Stored Procedure - GRUPPO_AZZURRO.Cancella_Notizia");

				// Reassigns cs, leaving the check statement unused from here on; the delete
				// receives the ID and username again.
				cs=connection.prepareCall("{call GRUPPO_AZZURRO.Cancella_Notizia(?,?)}");
				cs.setInt(1,id);
				cs.setString(2, username);
				cs.executeUpdate();
					
				loggerINFO.info("Cancellazione delle notizia con il seguente ID: "+id+" eseguita con successo. [Account DAO]");
				
				// Set before commit; if commit throws, the catch returns false, so true always
				// means a committed delete.
				ritorno=true;
					
				connection.commit();
			}
					
		}catch(SQLException e){
					
			e.printStackTrace();

			loggerDAO.debug("LogDAO - Nome: cancellaDAO  - Return : boolean - Info : End");

			loggerINFO.info("Cancellazione delle notizia con il seguente ID: "+id+" fallita. [Account DAO]");
			
			// Returned after the finally block has closed the connection.
			return false;
		
		}finally {
		
			try {
				if(connection!=null) {
				
					loggerDAO.debug("LogDAO - Nome: creaNotiziaDAO  - Return : boolean - Info : Close DB Connection");

				}
				connection.close();
			} catch (SQLException e) {
		
				e.printStackTrace();
			
		
			} catch (Exception e) {
			
				e.printStackTrace();
				
			}
	
		}
		
		loggerDAO.debug("LogDAO - Nome: cancellaDAO  - Return : boolean - Info : End");

		return ritorno;
	}
	
	//Metodo che permette di poter modificare una notizia
	/* a) id: id della notizia da modificare
		 b) username: username dell'utente che ha effettuato l'accesso alla modifica
		 c) Ritorno : notizia --> notizia da modificare
		null se si sono verificati errori
	 */
	public Notizia modificaNotiziaDAO(int id, String username) {
	
		// Calls Update_Notizia for the given ID and username and returns the news item the
		// procedure's cursor yields, or null when there is no row or an error occurs.
		loggerDAO.debug("LogDAO - Nome: modificaNotiziaDAO  - Return : Notizia - Info : Start ");

		Notizia notizia=null;

			try {
				loggerDAO.debug("LogDAO - Nome: modificaNotiziaDAO  - Return : Notizia - Info : Call - getConnectionDAO ");

				connection=getConnection();
				loggerDAO.debug("LogDAO - Nome: modificaNotiziaDAO  - Return : Notizia - Info : Call - Stored Procedure - GRUPPO_AZZURRO.Update_Notizia");
				// Turned off before the call, so whatever Update_Notizia changes is committed
				// below only when the cursor yields a row.
				connection.setAutoCommit(false);

				// ID and username are inputs 1 and 2; the result arrives as an output cursor in
				// parameter 3.
				cs=connection.prepareCall("{call GRUPPO_AZZURRO.Update_Notizia(?,?,?)}");
				cs.setInt(1,id);
				cs.setString(2, username);
				cs.registerOutParameter(3, OracleTypes.CURSOR);
				cs.execute();
				ResultSet resultSet=(ResultSet) cs.getObject(3);
				// Only the first row is read; if the procedure yields more, they are ignored.
				if(resultSet.next()){
					notizia=new Notizia();
					// Column names here are lower case while the list methods use upper case; JDBC
					// getters match column names without regard to case, so both read the same
					// columns.
					notizia.setID(resultSet.getInt("id"));
					AccountDTO autore=new AccountDTO();
					autore.setUsername(resultSet.getString("autore"));
					notizia.setAutore(autore);
					notizia.setTitolo(resultSet.getString("titolo"));
					notizia.setBlocco(resultSet.getString("blocco"));
					notizia.setStato(resultSet.getString("stato"));
					notizia.setSottotitolo(resultSet.getString("sottotitolo"));
					notizia.setDataCreazione((resultSet.getString("data_creazione")));
					notizia.setDataTrasmissione(resultSet.getString("data_trasmissione"));
					// Unlike the list methods, this reads the subtitle, the text and its length,
					// so the result carries the full content for editing.
					notizia.setLunghezzaTesto(resultSet.getInt("lunghezza_testo"));
					notizia.setTesto(resultSet.getString("testo"));
					// The variable is reused, but each time it points to a new AccountDTO, so the
					// author already set on notizia is not overwritten.
					autore=new AccountDTO();
					autore.setUsername(resultSet.getString("ultimo_accesso"));
					notizia.setUltimoAccesso(autore);	
					autore=new AccountDTO();
					autore.setUsername(resultSet.getString("ultimo_digitatore"));
					notizia.setUltimoDigitatore(autore);	
					
					// Commit happens only once the row has been copied; if mapping throws first,
					// the catch returns null and nothing is committed here.
					connection.commit();
					
					loggerINFO.info("Modifica della notizia con il seguente ID : "+id+" eseguita con successo. [Notizia DAO] ");
					
				}else{
					// No row means the procedure returned nothing for this ID and username, and
					// the caller gets null, the same value as for an SQL failure.
					notizia=null;
					loggerINFO.info("Modifica della Notizia con il seguente ID :"+id+" fallita. [Notizia DAO] ");
				}
			}catch (SQLException e) {
					
				e.getMessage();
				// A caught SQLException gives the same null as the no-row case, so the caller
				// cannot tell the two outcomes apart.
				notizia=null;
					 
			}finally {
		
				try {
					if(connection!=null) {
						loggerDAO.debug("LogDAO - Nome: creaNotiziaDAO  - Return : boolean - Info : Close DB Connection");
					}
					connection.close();
				 	} catch (SQLException e) {
						e.printStackTrace();
						 
					} catch (Exception e) {
						e.printStackTrace();
				 	}
		
			}
		
		loggerDAO.debug("LogDAO - Nome: modificaNotiziaDAO  - Return : Notizia - Info : End");

		return notizia;
	
	}
	
	//Metodo che permette di registrare una notizia
	/* a) notizia da registrare
	 * b) ultimoDigitatore: ultimo digitatore che ha eseguito la registrazione
	 * c) Ritorno : true --> se la notizia è stata registrata con successo
	                false --> altrimenti 
	 */
	public boolean registraNotiziaDAO(Notizia notizia,String ultimoDigitatore) {
		
		// Saves the edited content of an existing news item, identified by its ID, and records who
		// saved it.
		boolean ritorno=false;
		
		loggerDAO.debug("LogDAO - Nome: registraNotiziaDAO  - Return : boolean - Info : Start");
		 	
		try {
			loggerDAO.debug("LogDAO - Nome: registraNotiziaDAO  - Return : boolean - Info : Call - getConnectionDAO ");

			connection=getConnection();
			loggerDAO.debug("LogDAO - Nome: registraNotiziaDAO  - Return : boolean - Info : Call - Stored Procedure - GRUPPO_AZZURRO.Registra_Notizia");

			connection.setAutoCommit(false);
			
			// Parameters in order are ID, title, subtitle, last-editor username, text and text
			// length; unlike creaNotiziaDAO, the editor comes from the separate argument and not
			// from the Notizia.
			cs=connection.prepareCall("{call GRUPPO_AZZURRO.Registra_Notizia(?,?,?,?,?,?)}");
			cs.setInt(1,notizia.getID());
			cs.setString(2, notizia.getTitolo());
			cs.setString(3, notizia.getSottotitolo());
			cs.setString(4,ultimoDigitatore);
			cs.setString(5,notizia.getTesto());
			cs.setInt(6,notizia.getLunghezzaTesto());		
			cs.execute();
			// Set before the commit; a failing commit reaches the catch, which sets it back to
			// false.
			ritorno=true;
			connection.commit();
			loggerINFO.info("Registrazione della Notizia con il seguente ID :"+notizia.getID()+" eseguita con successo. [Notizia DAO] ");
		
		}catch (SQLException e) {
					
			e.getMessage();
			// Any SQL failure, including one from getConnection, ends as false after the finally
			// block closes the connection.
			ritorno=false;
		
		}finally {
		
			try {
				if(connection!=null) {
					loggerDAO.debug("LogDAO - Nome: creaNotiziaDAO  - Return : boolean - Info : Close DB Connection");

				}
				connection.close();
			} catch (SQLException e) {
		
				e.printStackTrace();
			
		
			} catch (Exception e) {
			
				e.printStackTrace();
				
			}
	
		}
		loggerDAO.debug("LogDAO - Nome: registraNotiziaDAO  - Return : boolean - Info : End");

		return ritorno;
	}
	
	//Metodo che permette di visualizzare una notizia
	/* a) id: id della notizia da visualizzare
	 * b) Ritorno : la notizia con l'id associato
	                null se si sono verificati errori
	 */
	
	public Notizia visualizzaNotiziaDAO(int id) {
	
		// Loads one news item with all its content, and for its author, last-access user and last
		// editor also looks up first and last name.
		loggerDAO.debug("LogDAO - Nome: visualizzaNotiziaDAO  - Return : Notizia - Info : Start");
		
		Notizia notizia=null;
		
		try {
		
			loggerDAO.debug("LogDAO - Nome: visualizzaNotiziaDAO  - Return : Notizia - Info : Call - getConnectionDAO");

			connection=getConnection();
			loggerDAO.debug("LogDAO - Nome: visualizzaNotiziaDAO  - Return : Notizia - Info : Call - Stored Procedure - GRUPPO_AZZURRO.Visualizza_Notizia");

			// ID is input 1, and the item comes back as an output cursor in parameter 2.
			cs=connection.prepareCall("{call GRUPPO_AZZURRO.Visualizza_Notizia(?,?)}");
			cs.setInt(1, id);
			cs.registerOutParameter(2, OracleTypes.CURSOR);
			cs.execute();
			ResultSet resultSet=(ResultSet) cs.getObject(2);
			// Only the first row is used; an empty cursor leads to the else branch and a null
			// result.
			if(resultSet.next()){
				notizia=new Notizia();
		    		notizia.setID(resultSet.getInt("id"));
		    		AccountDTO autore=new AccountDTO();
		    		autore.setUsername(resultSet.getString("autore"));
		    		loggerDAO.debug("LogDAO - Nome: visualizzaNotiziaDAO  - Return : Notizia - Info : Call - Stored Procedure - GRUPPO_AZZURRO.GET_NOME_USERNAME");

		    		// Reassigning cs leaves the first statement open, which keeps resultSet
		    		// readable for the fields copied after this lookup.
		    		cs=connection.prepareCall("{call GRUPPO_AZZURRO.GET_NOME_USERNAME(?,?)}");
		    		cs.setString(1, resultSet.getString("autore"));
		    		cs.registerOutParameter(2, OracleTypes.CURSOR);
    				cs.execute();
    				ResultSet resultSetAccount=(ResultSet) cs.getObject(2);
    				// If the name lookup yields no row, the AccountDTO keeps only its username and
    				// the news item is still returned.
    				if(resultSetAccount.next()){
    					autore.setNome(resultSetAccount.getString("nome"));
    					autore.setCognome(resultSetAccount.getString("cognome"));
    				}
		    		notizia.setAutore(autore);
		    		notizia.setTitolo(resultSet.getString("titolo"));
		    		notizia.setBlocco(resultSet.getString("blocco"));
		    		notizia.setStato(resultSet.getString("stato"));
		    		notizia.setSottotitolo(resultSet.getString("sottotitolo"));
		    		notizia.setDataCreazione(resultSet.getString("data_creazione"));
		    		notizia.setDataTrasmissione(resultSet.getString("data_trasmissione"));
		    		notizia.setLunghezzaTesto(resultSet.getInt("lunghezza_testo"));
		    		notizia.setTesto(resultSet.getString("testo"));
		    		// A new AccountDTO is needed here; reusing the author object would overwrite
		    		// the author's username and names already attached to notizia.
		    		autore=new AccountDTO();
		    		autore.setUsername(resultSet.getString("ultimo_accesso"));
		    		loggerDAO.debug("LogDAO - Nome: visualizzaNotiziaDAO  - Return : Notizia - Info : Call - Stored Procedure - GRUPPO_AZZURRO.GET_NOME_USERNAME");

		    		// Second name lookup, for the last-access user; together with the one above
		    		// and the one below, each view costs three extra procedure calls.
		    		cs=connection.prepareCall("{call GRUPPO_AZZURRO.GET_NOME_USERNAME(?,?)}");
		    		cs.setString(1, resultSet.getString("ultimo_accesso"));
		    		cs.registerOutParameter(2, OracleTypes.CURSOR);
    				cs.execute();
    				resultSetAccount=(ResultSet) cs.getObject(2);
    				if(resultSetAccount.next()){
    					autore.setNome(resultSetAccount.getString("nome"));
    					autore.setCognome(resultSetAccount.getString("cognome"));
    				}
		    		notizia.setUltimoAccesso(autore);	
		    		autore=new AccountDTO();
		    		autore.setUsername(resultSet.getString("ultimo_digitatore"));
		    		loggerDAO.debug("LogDAO - Nome: visualizzaNotiziaDAO  - Return : Notizia - Info : Call - Stored Procedure - GRUPPO_AZZURRO.GET_NOME_USERNAME");

		    		// Third name lookup, for the last editor, following the same steps as the two
		    		// above.
		    		cs=connection.prepareCall("{call GRUPPO_AZZURRO.GET_NOME_USERNAME(?,?)}");
		    		cs.setString(1, resultSet.getString("ultimo_digitatore"));
		    		cs.registerOutParameter(2, OracleTypes.CURSOR);
    				cs.execute();
    				resultSetAccount=(ResultSet) cs.getObject(2);
    				if(resultSetAccount.next()){
    					autore.setNome(resultSetAccount.getString("nome"));
    					autore.setCognome(resultSetAccount.getString("cognome"));
    				}
		    		notizia.setUltimoDigitatore(autore);
		    		loggerINFO.info("Visualizzazione della notizia con il seguente ID "+id+" eseguita con successo. [Notizia DAO] ");
		    }else {
		    		// No row for this ID gives null, the same value the catch produces for an SQL
		    		// failure.
		    		notizia=null;
		    	
		    		loggerINFO.info("Visualizzazione della Notizia con il sequente ID "+id+" fallita. [Notizia DAO] ");
		    	}	
			}catch (SQLException e) {
				
		    	e.printStackTrace();
		    	notizia=null;
		    	
		    }finally {
			
		    		try {
		    			if(connection!=null) {
		    				loggerDAO.debug("LogDAO - Nome: creaNotiziaDAO  - Return : boolean - Info : Close DB Connection");
		    			}
		    			connection.close();
		    		} catch (SQLException e) {
		    			e.printStackTrace();
			
		    		} catch (Exception e) {
		    			e.printStackTrace();
					}
			    		}
	
		loggerDAO.debug("LogDAO - Nome: visualizzaNotiziaDAO  - Return : Notizia - Info : End");

		return notizia;
	
	}
	
	//Metodo che permette di annullare tutte le modifiche della notizia identificata dall'id,effettuate dall'utente che ha eseguito l'accesso all'annullamento delle modifiche
	/* a) id: id della notizia 
	 * b) user: digitatore che ha accesso all'annullamento delle modifiche della notizia 
	   c) Ritorno : true --> se l'annullamento delle modifiche della notizia è andata a buon fine
	                false --> altrimenti 
	 */
	public boolean annullaModificaNotiziaDAO(int id, String user) {
	
		// Undoes pending changes to one news item, but only after VERIFICA_ULTIMO_ACCESSO returns
		// 1 for this ID and user.
		boolean ritorno=false;
		
		loggerDAO.debug("LogDAO - Nome: annullaModificaNotiziaDAO  - Return : boolean - Info : Start");

		try {
			loggerDAO.debug("LogDAO - Nome: annullaModificaNotiziaDAO  - Return : boolean - Info : Call - getConnectionDAO ");

			connection=getConnection();
			
			loggerDAO.debug("LogDAO - Nome: annullaModificaNotiziaDAO  - Return : boolean - Info : Call - Stored Procedure - GRUPPO_AZZURRO.VERIFICA_ULTIMO_ACCESSO ");

			// A separate local statement carries the check, so the shared field cs holds only the
			// cancelling call.
			CallableStatement cs2=connection.prepareCall("{call GRUPPO_AZZURRO.VERIFICA_ULTIMO_ACCESSO(?,?,?)}");
			cs2.setInt(1, id);
			cs2.setString(2, user);
			cs2.registerOutParameter(3, Types.INTEGER);
			cs2.execute();
			
			// Only the exact value 1 continues; any other value returns false without logging or
			// raising an error.
			if(cs2.getInt(3)==1){
			
				loggerDAO.debug("LogDAO - Nome: annullaModificaNotiziaDAO  - Return : boolean - Info : Call - Stored Procedure - GRUPPO_AZZURRO.ANNULLA_MODIFICA_NOTIZIA ");

				// The cancelling procedure receives only the ID; the user takes part only in the
				// check above.
				cs=connection.prepareCall("{call GRUPPO_AZZURRO.ANNULLA_MODIFICA_NOTIZIA(?)}");
				cs.setInt(1, id);
				// This method neither switches auto-commit off nor commits, so the procedure's
				// changes follow whatever auto-commit mode the connection arrives in.
				cs.execute();
				ritorno=true;
				
				loggerINFO.info("Annullamento delle modifiche della Notizia con il seguente ID "+id+" avvenuto con successo. [Notizia DAO] ");
			}
			
		}catch (SQLException e) {
				
			e.getMessage();
		
			loggerDAO.debug("LogDAO - Nome: annullaModificaNotiziaDAO  - Return : boolean - Info : End ");

			loggerINFO.info("Annullamento delle modifiche della Notizia con il seguente ID "+id+" fallito. [Notizia DAO] ");

			// Any SQLException, from the connection, the check or the cancel, returns false once
			// the finally block has run.
			return false;
	 	}finally {
	
	 		try {
	 			if(connection!=null) {
	 				loggerDAO.debug("LogDAO - Nome: creaNotiziaDAO  - Return : boolean - Info : Close DB Connection");
	 				}
	 			connection.close();
	 			} catch (SQLException e) {
	 				e.printStackTrace();
	 			} catch (Exception e) {
	 				e.printStackTrace();
				}
	 			}
		loggerDAO.debug("LogDAO - Nome: annullaModificaNotiziaDAO  - Return : boolean - Info : End ");

	 	return ritorno;
	
	}
	
	//Metodo che permette di annullare tutte le modifiche delle notizia effettuate da uno specifico 'user'
	/* a) user: digitatore che ha accesso all'annullamento di tutte le modifiche della notizie
	   b) Ritorno : true --> se l'annullamento di tutte le modifiche delle notizie è andata a buon fine
	                 false --> altrimenti 
	*/
	public boolean annullaModificheTutteLeNotizieDAO(String user) {
	
		// Calls SBLOCCA_TUTTE_FROM_USER to undo every pending change belonging to one user, and
		// returns whether that call was committed.
		boolean ritorno=false;
		
		loggerDAO.debug("LogDAO - Nome: annullaModificheTutteLeNotizieDAO  - Return : boolean - Info : Start ");

		try {
		
			loggerDAO.debug("LogDAO - Nome: annullaModificheTutteLeNotizieDAO  - Return : boolean - Info : Call - getConnectionDAO ");

			connection=getConnection();
		
			// The inner try handles failures of the procedure and the commit; the outer try
			// catches only a failure of getConnection.
			try {

				loggerDAO.debug("LogDAO - Nome: annullaModificheTutteLeNotizieDAO  - Return : boolean - Info : Call - Stored Procedure - GRUPPO_AZZURRO.SBLOCCA_TUTTE_FROM_USER ");

				connection.setAutoCommit(false);
				cs=connection.prepareCall("{call GRUPPO_AZZURRO.SBLOCCA_TUTTE_FROM_USER(?)}");
				cs.setString(1, user);
				cs.execute();

				connection.commit();		
				loggerINFO.info("Annullamento di tutte le  modifiche delle Notizie  avvenuto con successo. [Notizia DAO] ");
				// Set only after commit returns, so true always means the changes were committed.
				ritorno=true;		
			}catch (SQLException e) {
				
				e.getMessage();
				loggerINFO.info("Annullamento di tutte le  modifiche delle Notizie  fallito. [Notizia DAO] ");
			
			}finally {
	
				// The inner and the outer finally blocks both close the same connection, and the
				// second close has no further effect.
				try {
					if(connection!=null) {
					
						loggerDAO.debug("LogDAO - Nome: creaNotiziaDAO  - Return : boolean - Info : Close DB Connection");

					}
					connection.close();
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
	
			}

		}catch (SQLException e) {
			
			 // Reached only when getConnection fails, which leaves ritorno false.
			 e.getMessage();		
			 loggerINFO.info("Annullamento di tutte le  modifiche delle Notizie  fallito. [Notizia DAO] ");
		
		}finally {
	
			try {
				if(connection!=null) {
				
					loggerDAO.debug("LogDAO - Nome: creaNotiziaDAO  - Return : boolean - Info : Close DB Connection");

				}
				connection.close();
			 	} catch (SQLException e) {
			 		e.printStackTrace();
			 	} catch (Exception e) {
			 		e.printStackTrace();
					}
	
			}
		loggerDAO.debug("LogDAO - Nome: annullaModificheTutteLeNotizieDAO  - Return : boolean - Info : End ");

		return ritorno;
	}

	/**
	 * Returns the news items that Get_Trasmissioni selects for transmission, with creation dates
	 * formatted as text.
	 */
	public Notizia[] trasmitterDAO() {
	/**
		*La funzione ritorna la lista delle notizie da considerare per la trasmissione.

		a) void:

		b) Notizia[]: array dinamico delle notizie da inviare al servizio di trasmissioni
		*/

		loggerDAO.debug("LogDAO - Nome: trasmitterDAO  - Return : Notizia[] - Info : Start ");

		// Rows are collected here before the try, so even when an SQLException interrupts the
		// loop, the rows read so far are still returned.
		List<Notizia> listaNotizie=new ArrayList<Notizia>();
		// These initial objects are never used, since each row replaces them with new instances
		// before they are attached.
		AccountDTO autore=new AccountDTO();
		AccountDTO ultimoDig=new AccountDTO();

		try {
			loggerDAO.debug("LogDAO - Nome: trasmitterDAO  - Return : Notizia[] - Info : Call - getConnectionDAO ");

		    	connection=getConnection();

		    	loggerDAO.debug("LogDAO - Nome: trasmitterDAO  - Return : Notizia[] - Info : Call - Stored Procedure - GRUPPO_AZZURRO.Get_Trasmissioni ");

		    	// The procedure has no inputs; its single output parameter is the cursor of items
		    	// to transmit.
		    	cs=connection.prepareCall("{call GRUPPO_AZZURRO.Get_Trasmissioni(?)}");
		    	cs.registerOutParameter(1,OracleTypes.CURSOR);
		    	cs.execute();
		    	ResultSet rs=(ResultSet) cs.getObject(1);

			while(rs.next()){
				Notizia notiziatemp=new Notizia();
				// Only ID, title, subtitle, author, last editor, creation date and text are
				// mapped; status, lock and transmission date stay unset on these objects.
				notiziatemp.setID(rs.getInt("id"));
				notiziatemp.setTitolo(rs.getString("titolo"));
				notiziatemp.setSottotitolo(rs.getString("sottotitolo"));
				autore=new AccountDTO();
				autore.setUsername(rs.getString("autore"));
				notiziatemp.setAutore(autore);
				ultimoDig=new AccountDTO();
				ultimoDig.setUsername(rs.getString("ultimo_digitatore"));
				notiziatemp.setUltimoDigitatore(ultimoDig);
				// Read as a Timestamp rather than a string so that the date's text form is set by
				// the pattern below and not by the driver.
				Timestamp timestamp=rs.getTimestamp("data_creazione");
              			// The pattern gives seconds precision with a literal T and no fraction or
              			// time zone; the value is rendered in the JVM's default time zone.
              			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
              			String dataCreazione= simpleDateFormat.format(timestamp);
				notiziatemp.setDataCreazione(dataCreazione);
				notiziatemp.setTesto(rs.getString("testo"));
				listaNotizie.add(notiziatemp);
			}
        	}catch(SQLException e) {
            		e.printStackTrace();
        	}finally{

            		try{
				if(connection!=null) {
					loggerDAO.debug("LogDAO - Nome: creaNotiziaDAO  - Return : boolean - Info : Close DB Connection");

				}
				connection.close();
			}catch(SQLException e){
				e.printStackTrace();
			}catch(Exception e){
		    		e.printStackTrace();
			}
		}

		Notizia [] notArray=null;
		// The array is never null: an SQL failure yields only the rows read before it, and an
		// empty cursor yields a zero-length array.
		notArray=listaNotizie.toArray(new Notizia [listaNotizie.size()]);

		loggerDAO.debug("LogDAO - Nome: trasmitterDAO  - Return : Notizia[] - Info : End ");

		return notArray;
	}

	//Metodo che imposta la data di trasmissione della notizia identificata dall'id
	public boolean setDataTrasmissioneDAO(int id) {
		// Calls Set_Data_Trasmissione for one ID and returns true when the call ran without an
		// SQLException.
		loggerDAO.debug("LogDAO - Nome: setDataTrasmissioneDAO  - Return : boolean - Info : Start ");

		boolean ritorno=false;

		try {
		    	loggerDAO.debug("LogDAO - Nome: setDataTrasmissioneDAO  - Return : boolean - Info : Call - getConnectionDAO ");

		    	connection=getConnection();

		    	loggerDAO.debug("LogDAO - Nome: setDataTrasmissioneDAO  - Return : boolean - Info : Call - Stored Procedure - GRUPPO_AZZURRO.Set_Data_Trasmissione ");

			// The ID is the only parameter, so whatever date gets stored is chosen by the
			// procedure and not passed from Java.
			cs=connection.prepareCall("{call GRUPPO_AZZURRO.Set_Data_Trasmissione(?)}");
			cs.setInt(1,id);
			cs.execute();
		    	// True means only that the call completed; nothing here checks whether a row with
		    	// this ID existed.
		    	ritorno=true;
		}catch(SQLException e){
			e.printStackTrace();
			loggerDAO.debug("LogDAO - Nome: setDataTrasmissioneDAO  - Return : boolean - Info : End ");
		    	ritorno=false;

		}finally{
		    	try{
				if(connection!=null) {
					loggerDAO.debug("LogDAO - Nome: creaNotiziaDAO  - Return : boolean - Info : Close DB Connection");

				}
				connection.close();
			}catch(SQLException e){
			    e.printStackTrace();
		    	}catch(Exception e){
			    e.printStackTrace();
		    	}
		}

		loggerDAO.debug("LogDAO - Nome: setDataTrasmissioneDAO  - Return : boolean - Info : End ");

		return ritorno;
	}
	
	//Metodo che permette di trasmettere una notizia
	/* a) id della notizia da trasmettere
		  b) username dell'utente associato alla notizia
		  c) Ritorno : true --> se la notizia è stata trasmessa con successo
		                    false --> altrimenti 
	*/
	
	public boolean trasmettiNotiziaDAO(int id, String username) {
	
		// Transmits a news item only after Verifica_Blocco_Notizia reports that it may proceed.
		loggerDAO.debug("LogDAO - Nome: trasmettiNotiziaDAO  - Return : boolean - Info : Start ");

		boolean ritorno=false;
		try {
			loggerDAO.debug("LogDAO - Nome: trasmettiNotiziaDAO  - Return : boolean - Info : Call - getConnectionDAO ");

			connection=getConnection();

			loggerDAO.debug("LogDAO - Nome: trasmettiNotiziaDAO  - Return : boolean - Info : Call - Stored Procedure - GRUPPO_AZZURRO.Verifica_Blocco_Notizia ");

			// The check takes the ID only; the username is passed just to the transmission call
			// below.
			cs=connection.prepareCall("{call GRUPPO_AZZURRO.Verifica_Blocco_Notizia(?,?)}");
			cs.setInt(1,id);
			cs.registerOutParameter(2, Types.INTEGER);
			cs.execute();

	        	// An output of 0 stops with false; any other value continues to the transmission.
	        	if(cs.getInt(2)==0){
	        		loggerINFO.info("Trasmissione della notizia con il seguente ID : "+id+" fallita. [Account DAO] ");
	            	
	        	}else{
		   		loggerDAO.debug("LogDAO - Nome: trasmettiNotiziaDAO  - Return : boolean - Info : Call - Stored Procedure - GRUPPO_AZZURRO.Trasmissione_Notizia ");

	        		// ID and username are the two inputs, and auto-commit is not changed, so the
	        		// update follows the connection's current commit mode.
	        		cs=connection.prepareCall("{call GRUPPO_AZZURRO.Trasmissione_Notizia(?,?)}");
		        	cs.setInt(1,id);
		        	cs.setString(2,username);
		        	cs.executeUpdate();
		        		
		        	loggerINFO.info("Trasmissione della notizia con il seguente ID : "+id+" avvenuta con successo. [Account DAO] ");
		        	ritorno=true;
	        	}
		}catch (SQLException e) {
			e.printStackTrace();
	
			loggerINFO.info("Trasmissione della notizia con il seguente ID : "+id+" fallita. [Account DAO] ");

			loggerDAO.debug("LogDAO - Nome: trasmettiNotiziaDAO  - Return : boolean - Info : End ");

			// Returned after the finally block has closed the connection.
			return false; 
		}finally {
		
			try {
				if(connection!=null) {
					loggerDAO.debug("LogDAO - Nome: creaNotiziaDAO  - Return : boolean - Info : Close DB Connection");

				}
				connection.close();
			 } catch (SQLException e) {
			 	e.printStackTrace();
			 } catch (Exception e) {
			 	e.printStackTrace();
			 }
		}

		loggerDAO.debug("LogDAO - Nome: trasmettiNotiziaDAO  - Return : boolean - Info : End ");

		return ritorno;
	}

	
	//Metodo che permette di visualizzare la lista delle notizie registrate all'interno del database
	/* a) MIN, MAX: estremi passati alla procedura di filtro delle notizie
	 * b) Notizia []: restituisce l'array delle notizie registrate all'interno del database
	                  null se si sono verificati errori
	 */
	
	public Notizia [] getListaNotizieDAO(int MIN,int MAX) {
	
		// Range overload of the list method: MIN and MAX go unchanged to FILTRA_NOTIZIE, which
		// chooses the rows between them.
		Notizia [] notizie = null;
		
		try {

			loggerDAO.debug("LogDAO - Nome: getListaNotizieDAO()  - Return : Notizia[] - Info : Call - getConnectionDAO");

			connection=getConnection();


			loggerDAO.debug("LogDAO - Nome: getListaNotizieDAO()  - Return : Notizia[] - Info : Call - Stored Procedure - GRUPPO_AZZURRO.FILTRA_NOTIZIE");
			
		    	// MIN and MAX are inputs 1 and 2, and the cursor is parameter 3.
		    	cs=connection.prepareCall("{call GRUPPO_AZZURRO.FILTRA_NOTIZIE(?,?,?)}");
		    	cs.setInt(1,MIN);
		    	cs.setInt(2,MAX);
		    	cs.registerOutParameter(3,OracleTypes.CURSOR);
		    	cs.execute();
		    	
		    	ResultSet rs=(ResultSet) cs.getObject(3);
			Notizia notice = null;
			AccountDTO acc=null;
			AccountDTO acc2=null;
			AccountDTO acc3=null;
			List<Notizia> listaNotizie=new ArrayList<Notizia>();
			while(rs.next()){
				notice=new Notizia();
				notice.setID(rs.getInt("ID"));
				notice.setTitolo(rs.getString("TITOLO"));
				// This overload also reads SOTTOTITOLO, which the unbounded list method leaves
				// unset.
				notice.setSottotitolo(rs.getString("SOTTOTITOLO"));
				acc=new AccountDTO();
				acc.setUsername((rs.getString("AUTORE")));
				notice.setAutore(acc);
				notice.setStato(rs.getString("STATO"));
				notice.setBlocco(rs.getString("BLOCCO"));
				acc2=new AccountDTO();
				acc2.setUsername((rs.getString("ULTIMO_DIGITATORE")));
				notice.setUltimoDigitatore(acc2);
				acc3=new AccountDTO();
  				acc3.setUsername((rs.getString("ULTIMO_ACCESSO")));
  				notice.setUltimoAccesso(acc3);
				notice.setDataCreazione(rs.getString("DATA_CREAZIONE"));
				notice.setDataTrasmissione(rs.getString("DATA_TRASMISSIONE"));
				listaNotizie.add(notice);
			}

			// A range with no matching rows gives a zero-length array; null comes back only after
			// an SQLException.
			notizie=listaNotizie.toArray(new Notizia [listaNotizie.size()]);
			loggerINFO.info("Visualizzazione della lista notizie avvenuta con successo. [ Notizia DAO ]");

		}catch (SQLException e) {
	
			System.err.println("SQLException: " + e.getMessage());
				
				
		}finally {
			
			try {
				if(connection!=null) {
					loggerDAO.debug("LogDAO - Nome: creaNotiziaDAO  - Return : boolean - Info : Close DB Connection");
				}
				connection.close();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
	
		}


		// By now the finally block above has already closed the connection, so this second close
		// has no further effect on a successful read.
		if (connection != null) {
			try {
				loggerDAO.debug("LogDAO - Nome: listaAccountDAO()  - Return : AccountDTO[] - Info : Close DB Connection");

				connection.close();
			} catch (SQLException e) {
				System.err.println("SQLException: " + e.getMessage());
				
				loggerINFO.info("Visualizzazione della lista notizie fallita. [ Notizia DAO ]");

		
				return null;
			}finally {
			
				try {
					if(connection!=null) {
						loggerDAO.debug("LogDAO - Nome: creaNotiziaDAO  - Return : boolean - Info : Close DB Connection");
					}
					connection.close();
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
	
			}	
		}

		loggerDAO.debug("LogDAO - Nome: listaAccountDAO()  - Return : AccountDTO[] - Info : End");

		return notizie;
	}
	
	//Metodo che permette di filtrare la notizia in base a stato/autore/titolo //
	
	/* a) campoRicerca:
	      1¥	"STATO"	
	      2¥  "AUTORE"
	      3¥	"TITOLO"
	 * b) valoreCampoRicerca: valore del campo che si intende ricercare
	 * c) Notizie[]: array dinamico delle notizie registrati nel DB 
	                 null se si sono verificati errori
	 */
	
	public Notizia [] getListaNotizieFiltroDAO(String campoRicerca, String valoreCampoRicerca,int MIN,int MAX) {
	
		// Range overload of the filter method: campoRicerca picks one of three FILTRA_PER
		// procedures, and MIN and MAX bound the rows returned.
		loggerDAO.debug("LogDAO - Nome: getListaNotizieFiltroDAO()  - Return : Notizia[] - Info : Start");

		Notizia [] notizie = null;
		Notizia notice = null;
		AccountDTO acc=null;
		AccountDTO acc2=null;
		AccountDTO acc3=null;
		try {
			loggerDAO.debug("LogDAO - Nome: getListaNotizieFiltroDAO()  - Return : Notizia[] - Info : Call - getConnectionDAO");

			connection=getConnection();
			
			loggerDAO.debug("LogDAO - Nome: getListaNotizieFiltroDAO()  - Return : Notizia[] - Info : Call - Stored Procedure - GRUPPO_AZZURRO.FILTRA_PER_AUTORE");

			// Same exact, case-sensitive match as the unpaged filter; a null campoRicerca throws
			// NullPointerException past the SQLException catch.
			if(campoRicerca.equals("AUTORE")){
				// Here the search value is parameter 1, MIN and MAX are parameters 2 and 3, and
				// the cursor is parameter 4; the unpaged filter uses a different order.
				cs=connection.prepareCall("{call GRUPPO_AZZURRO.FILTRA_PER_AUTORE(?,?,?,?)}");
				cs.setString(1, valoreCampoRicerca);
				cs.setInt(2,MIN);
		        	cs.setInt(3,MAX);
		        	cs.registerOutParameter(4,OracleTypes.CURSOR);
		        	cs.execute();
				ResultSet rs=(ResultSet) cs.getObject(4);
				List<Notizia> listaNotizie=new ArrayList<Notizia>();
				while(rs.next()){
					notice=new Notizia();
					notice.setID(rs.getInt("ID"));
					notice.setTitolo(rs.getString("TITOLO"));
					acc=new AccountDTO();
					acc.setUsername((rs.getString("AUTORE")));
					notice.setAutore(acc);
					notice.setStato(rs.getString("STATO"));
					notice.setBlocco(rs.getString("BLOCCO"));
					acc2=new AccountDTO();
					acc2.setUsername((rs.getString("ULTIMO_DIGITATORE")));
					notice.setUltimoDigitatore(acc2);
					acc3=new AccountDTO();
  					acc3.setUsername((rs.getString("ULTIMO_ACCESSO")));
  					notice.setUltimoAccesso(acc3);
					notice.setDataCreazione(rs.getString("DATA_CREAZIONE"));
					notice.setDataTrasmissione(rs.getString("DATA_TRASMISSIONE"));

					listaNotizie.add(notice);
				}
				notizie=listaNotizie.toArray(new Notizia [listaNotizie.size()]);
				loggerINFO.info("Visualizzazione della lista notizie avvenuta con successo. [ Notizia DAO ]");
			}else if(campoRicerca.equals("TITOLO")){
				// Same four-parameter layout, calling the title filter procedure.
				cs=connection.prepareCall("{call GRUPPO_AZZURRO.FILTRA_PER_TITOLO(?,?,?,?)}");
			    	cs.setString(1, valoreCampoRicerca);
			    	cs.setInt(2,MIN);
			    	cs.setInt(3,MAX);
	        		cs.registerOutParameter(4,OracleTypes.CURSOR);
	        		cs.execute();
	        		ResultSet rs=(ResultSet) cs.getObject(4);
	        		List<Notizia> listaNotizie=new ArrayList<Notizia>();
	        		while(rs.next()){
	        			notice=new Notizia();
					notice.setID(rs.getInt("ID"));
					notice.setTitolo(rs.getString("TITOLO"));
					acc=new AccountDTO();
					acc.setUsername((rs.getString("AUTORE")));
					notice.setAutore(acc);
					notice.setStato(rs.getString("STATO"));
					notice.setBlocco(rs.getString("BLOCCO"));
					acc2=new AccountDTO();
					acc2.setUsername((rs.getString("ULTIMO_DIGITATORE")));
					notice.setUltimoDigitatore(acc2);
					acc3=new AccountDTO();
  					acc3.setUsername((rs.getString("ULTIMO_ACCESSO")));
  					notice.setUltimoAccesso(acc3);
					notice.setDataCreazione(rs.getString("DATA_CREAZIONE"));
					notice.setDataTrasmissione(rs.getString("DATA_TRASMISSIONE"));
					listaNotizie.add(notice);
	
				}
				notizie=listaNotizie.toArray(new Notizia [listaNotizie.size()]);
			} else if(campoRicerca.equals("STATO")){
				// Same four-parameter layout, calling the status filter procedure.
				cs=connection.prepareCall("{call GRUPPO_AZZURRO.FILTRA_PER_STATO(?,?,?,?)}");
				cs.setString(1, valoreCampoRicerca);
				cs.setInt(2,MIN);
		        	cs.setInt(3,MAX);
		        	cs.registerOutParameter(4,OracleTypes.CURSOR);
		        	cs.execute();
				ResultSet rs=(ResultSet) cs.getObject(4);
				List<Notizia> listaNotizie=new ArrayList<Notizia>();
				while(rs.next()){
					notice=new Notizia();
					notice.setID(rs.getInt("ID"));
					notice.setTitolo(rs.getString("TITOLO"));
					acc=new AccountDTO();
					acc.setUsername((rs.getString("AUTORE")));
					notice.setAutore(acc);
					notice.setStato(rs.getString("STATO"));
					notice.setBlocco(rs.getString("BLOCCO"));
					acc2=new AccountDTO();
					acc2.setUsername((rs.getString("ULTIMO_DIGITATORE")));
					notice.setUltimoDigitatore(acc2);
					acc3=new AccountDTO();
  					acc3.setUsername((rs.getString("ULTIMO_ACCESSO")));
  					notice.setUltimoAccesso(acc3);
					notice.setDataCreazione(rs.getString("DATA_CREAZIONE"));
					notice.setDataTrasmissione(rs.getString("DATA_TRASMISSIONE"));

					listaNotizie.add(notice);
				}
				notizie=listaNotizie.toArray(new Notizia [listaNotizie.size()]);
			}else {
				// An unknown field name returns null; the finally block still closes the
				// connection.
				return null;
			}
		    				
		}catch (SQLException e) {
			System.err.println("SQLException: " + e.getMessage());
			loggerINFO.info("Visualizzazione della lista notizie fallita. [ Notizia DAO ]");
			// Unlike the unpaged filter, an SQL failure returns here directly, with null, after
			// the finally block has closed the connection.
			return null;
		}finally {
			
			try {
				if(connection!=null) {
					loggerDAO.debug("LogDAO - Nome: creaNotiziaDAO  - Return : boolean - Info : Close DB Connection");
				}
				connection.close();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
	
		}	

		
		loggerDAO.debug("LogDAO - Nome: getListaNotizieFiltroDAO()  - Return : Notizia[] - Info : End");

		return notizie;
	}
	/**
	 * Calls Trasmissione_Notizia_Batch with an operation ID and returns true when the call ran
	 * without an SQLException.
	 */
	public boolean setNotizieTrasmesseDAO(int id){
	/*
	Metodo che segna come trasmesse le notizie dell'operazione batch indicata.
	
	a) id : identificativo operazione per il servizio batch
	*/

	boolean ritorno=false;
		
		try{
		
			connection=getConnection();
			
			loggerDAO.debug("LogDAO - Nome: trasmitterDAO  - Return : Notizia[] - Info : Call - Stored Procedure - GRUPPO_AZZURRO.Trasmissione_Notizia_Batch ");

			// The single parameter identifies a batch operation, not a news item, so the procedure
			// decides which items it affects.
			cs=connection.prepareCall("{call GRUPPO_AZZURRO.Trasmissione_Notizia_Batch(?)}");
			cs.setInt(1,id);
		    	cs.execute();
		    	// Auto-commit is not changed here, so the procedure's changes follow the
		    	// connection's current commit mode.
		    	ritorno=true;
		}catch(SQLException e){
			e.printStackTrace();
			
		}finally{
		     	try{
		         	if(connection!=null) {
				 	loggerDAO.debug("LogDAO - Nome: creaNotiziaDAO  - Return : boolean - Info : Close DB Connection");

				}
				connection.close();
			}catch(SQLException e){
			e.printStackTrace();
			}catch(Exception e){
			e.printStackTrace();
			}
		}
		return ritorno;
	}	
	
}
