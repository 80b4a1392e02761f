package azzurro.dao.factory;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Opens the connections of the DAOs with the driver, URL, user and password of db.properties on
 * the classpath. Connections keep JDBC's default auto-commit.
 */
public class ConnectionFactory {

	private static ConnectionFactory instance = null;

	private Properties properties = new Properties();

	private ConnectionFactory() {
		try (InputStream in = ConnectionFactory.class.getResourceAsStream("/db.properties")) {
			properties.load(in);
			Class.forName(properties.getProperty("driver"));
		} catch (Exception e) {
			throw new IllegalStateException("db.properties: " + e, e);
		}
	}

	public static synchronized ConnectionFactory getInstance() {
		if (instance == null) {
			instance = new ConnectionFactory();
		}
		return instance;
	}

	public Connection getConnection() throws SQLException {
		return DriverManager.getConnection(properties.getProperty("url"),
				properties.getProperty("user"), properties.getProperty("password"));
	}
}
