/* Stand-in for the host's database layer (org.compiere.util.DB): PostgreSQL through JDBC,
 * with the connection settings from PGHOST, PGPORT, PGDATABASE, PGUSER and PGPASSWORD. */
package org.compiere.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DB
{
	private static Connection s_autoCommit;

	private static String env(String name, String def)
	{
		String value = System.getenv(name);
		return value == null || value.isEmpty() ? def : value;
	}

	/** New connection from the PG* settings, loopback by default */
	public static Connection createConnection(boolean autoCommit) throws SQLException
	{
		String url = "jdbc:postgresql://" + env("PGHOST", "localhost") + ":" + env("PGPORT", "5432")
			+ "/" + env("PGDATABASE", "puntocom");
		Connection conn = DriverManager.getConnection(url, env("PGUSER", "puntocom"), env("PGPASSWORD", "puntocom"));
		conn.setAutoCommit(autoCommit);
		return conn;
	}

	/** Connection of the transaction, or the shared auto-commit one */
	public static synchronized Connection getConnection(String trxName)
	{
		try
		{
			if (trxName != null)
				return Trx.get(trxName, true).getConnection();
			if (s_autoCommit == null || s_autoCommit.isClosed())
				s_autoCommit = createConnection(true);
			return s_autoCommit;
		}
		catch (SQLException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** The host's SQL dialect where it differs: DELETE without FROM */
	public static String translate(String sql)
	{
		return sql.replaceAll("(?i)^\\s*DELETE\\s+(?!FROM\\b)", "DELETE FROM ");
	}

	public static PreparedStatement prepareStatement(String sql, String trxName)
	{
		try
		{
			return getConnection(trxName).prepareStatement(translate(sql));
		}
		catch (SQLException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static void setParameters(PreparedStatement pstmt, Object... params) throws SQLException
	{
		for (int i = 0; params != null && i < params.length; i++)
		{
			Object p = params[i];
			if (p instanceof Boolean)
				p = ((Boolean)p).booleanValue() ? "Y" : "N";
			pstmt.setObject(i + 1, p);
		}
	}

	public static int executeUpdateEx(String sql, Object[] params, String trxName)
	{
		PreparedStatement pstmt = prepareStatement(sql, trxName);
		try
		{
			setParameters(pstmt, params);
			return pstmt.executeUpdate();
		}
		catch (SQLException e)
		{
			// Throws IllegalStateException, where the host throws its DBException.
			throw new IllegalStateException(e.getMessage(), e);
		}
		finally
		{
			close(pstmt);
		}
	}

	/** Runs the update; -1 on error, as the host does */
	public static int executeUpdate(String sql, String trxName)
	{
		try
		{
			return executeUpdateEx(sql, null, trxName);
		}
		catch (RuntimeException e)
		{
			CLogger.getCLogger(DB.class).severe(sql + " - " + e.getMessage());
			return -1;
		}
	}

	public static int executeUpdate(String sql, int param, String trxName)
	{
		try
		{
			return executeUpdateEx(sql, new Object[] {param}, trxName);
		}
		catch (RuntimeException e)
		{
			CLogger.getCLogger(DB.class).severe(sql + " - " + e.getMessage());
			return -1;
		}
	}

	/** First column of the first row as int, -1 when there is none */
	public static int getSQLValue(String trxName, String sql, Object... params)
	{
		PreparedStatement pstmt = prepareStatement(sql, trxName);
		ResultSet rs = null;
		try
		{
			setParameters(pstmt, params);
			rs = pstmt.executeQuery();
			return rs.next() ? rs.getInt(1) : -1;
		}
		catch (SQLException e)
		{
			// Throws here; the host's getSQLValue logs and returns -1 instead.
			throw new IllegalStateException(e.getMessage(), e);
		}
		finally
		{
			close(rs, pstmt);
		}
	}

	/** Next key for a new row */
	public static int getNextID(String trxName)
	{
		// One sequence for all tables; the host keeps one per table.
		return getSQLValue(trxName, "SELECT nextval('ad_id_seq')");
	}

	public static void close(ResultSet rs, Statement stmt)
	{
		close(rs);
		close(stmt);
	}

	public static void close(AutoCloseable c)
	{
		try
		{
			if (c != null)
				c.close();
		}
		catch (Exception e)
		{
		}
	}
}
