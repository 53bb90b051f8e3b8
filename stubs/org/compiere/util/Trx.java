/* Stand-in for the host's transactions (org.compiere.util.Trx): a trxName is one connection. */
package org.compiere.util;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Trx
{
	private static final Map<String, Trx> s_cache = new HashMap<String, Trx>();

	private final String m_trxName;
	private Connection m_connection;

	private Trx(String trxName)
	{
		m_trxName = trxName;
	}

	public static String createTrxName(String prefix)
	{
		return prefix + "_" + UUID.randomUUID();
	}

	public static synchronized Trx get(String trxName, boolean createNew)
	{
		Trx trx = s_cache.get(trxName);
		if (trx == null && createNew)
		{
			trx = new Trx(trxName);
			s_cache.put(trxName, trx);
		}
		return trx;
	}

	public String getTrxName()
	{
		return m_trxName;
	}

	public Connection getConnection() throws SQLException
	{
		if (m_connection == null)
			m_connection = DB.createConnection(false);
		return m_connection;
	}

	public boolean commit()
	{
		try
		{
			if (m_connection != null)
				m_connection.commit();
			return true;
		}
		catch (SQLException e)
		{
			return false;
		}
	}

	public boolean rollback()
	{
		try
		{
			if (m_connection != null)
				m_connection.rollback();
			return true;
		}
		catch (SQLException e)
		{
			return false;
		}
	}

	public boolean close()
	{
		synchronized (Trx.class)
		{
			s_cache.remove(m_trxName);
		}
		DB.close(m_connection);
		m_connection = null;
		return true;
	}
}
