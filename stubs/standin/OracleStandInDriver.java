/*
 * Stand-in for the Oracle server: a JDBC driver for URLs jdbc:standin:postgresql://... that hands
 * every call on to the PostgreSQL JDBC driver, where the GRUPPO_AZZURRO package is a schema of
 * PL/pgSQL functions (src/main/sql/). It changes two things only: an OUT parameter registered as
 * OracleTypes.CURSOR is registered as java.sql.Types.REF_CURSOR, and a call with such a parameter
 * on a connection in auto-commit runs inside a transaction, so that the refcursor is still open
 * when the PostgreSQL driver reads it; auto-commit is put back after the call.
 */
package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Types;
import java.util.Properties;
import java.util.logging.Logger;

import oracle.jdbc.OracleTypes;

public class OracleStandInDriver implements Driver {

	private static final String PREFIX = "jdbc:standin:";

	private final Driver postgres = new org.postgresql.Driver();

	static {
		try {
			DriverManager.registerDriver(new OracleStandInDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		Connection connection = postgres.connect("jdbc:" + url.substring(PREFIX.length()), info);
		return (Connection) proxy(Connection.class, (p, m, args) -> {
			Object result = invoke(connection, m, args);
			return result instanceof CallableStatement ? callable(connection, (CallableStatement) result) : result;
		});
	}

	private static CallableStatement callable(Connection connection, CallableStatement cs) {
		boolean[] cursor = { false };
		return (CallableStatement) proxy(CallableStatement.class, (p, m, args) -> {
			if (m.getName().equals("registerOutParameter") && args[1] instanceof Integer
					&& (Integer) args[1] == OracleTypes.CURSOR) {
				args[1] = Types.REF_CURSOR;
				cursor[0] = true;
			}
			if (!cursor[0] || !m.getName().startsWith("execute") || !connection.getAutoCommit()) {
				return invoke(cs, m, args);
			}
			connection.setAutoCommit(false);
			try {
				return invoke(cs, m, args);
			} catch (SQLException e) {
				connection.rollback();
				throw e;
			} finally {
				connection.setAutoCommit(true);
			}
		});
	}

	private static Object proxy(Class<?> type, InvocationHandler handler) {
		return Proxy.newProxyInstance(OracleStandInDriver.class.getClassLoader(), new Class<?>[] { type }, handler);
	}

	private static Object invoke(Object target, Method m, Object[] args) throws Throwable {
		try {
			return m.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
