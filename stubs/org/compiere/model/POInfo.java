/* Stand-in for the host's table metadata (org.compiere.model.POInfo): the table's name from
 * AD_Table and its columns from the database catalog. */
package org.compiere.model;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.compiere.util.DB;

public class POInfo
{
	private static final Map<String, POInfo> s_cache = new HashMap<String, POInfo>();

	private final String m_tableName;
	private final int m_AD_Table_ID;
	/** lower case column name to its database type */
	private final Map<String, String> m_columns = new LinkedHashMap<String, String>();

	private POInfo(String tableName, int AD_Table_ID)
	{
		m_tableName = tableName;
		m_AD_Table_ID = AD_Table_ID;
		// Columns come from the database catalog here; the host's POInfo reads them from
		// AD_Column.
		PreparedStatement pstmt = DB.prepareStatement("SELECT column_name, udt_name FROM information_schema.columns"
			+ " WHERE table_schema = current_schema() AND table_name = lower(?) ORDER BY ordinal_position", null);
		ResultSet rs = null;
		try
		{
			pstmt.setString(1, tableName);
			rs = pstmt.executeQuery();
			while (rs.next())
				m_columns.put(rs.getString(1), rs.getString(2));
		}
		catch (SQLException e)
		{
			throw new IllegalStateException(e);
		}
		finally
		{
			DB.close(rs, pstmt);
		}
		// Throws for a table without columns, where the host's getPOInfo returns null.
		if (m_columns.isEmpty())
			throw new IllegalStateException("No table " + tableName);
	}

	public static synchronized POInfo getPOInfo(Properties ctx, int AD_Table_ID, String trxName)
	{
		return getPOInfo(MTable.getTableName(ctx, AD_Table_ID));
	}

	public static synchronized POInfo getPOInfo(String tableName)
	{
		POInfo info = s_cache.get(tableName.toLowerCase());
		if (info == null)
		{
			info = new POInfo(tableName, MTable.getTable_ID(tableName));
			s_cache.put(tableName.toLowerCase(), info);
		}
		return info;
	}

	public String getTableName()
	{
		return m_tableName;
	}

	public int getAD_Table_ID()
	{
		return m_AD_Table_ID;
	}

	public boolean hasColumn(String columnName)
	{
		return m_columns.containsKey(columnName.toLowerCase());
	}

	/** Yes/No columns are character(1) in the schema */
	public boolean isYesNo(String columnName)
	{
		return "bpchar".equals(m_columns.get(columnName.toLowerCase()));
	}

	public java.util.Set<String> getColumnNames()
	{
		return m_columns.keySet();
	}

	/** Value of the text for the column's type */
	public Object convert(String columnName, String text)
	{
		String type = m_columns.get(columnName.toLowerCase());
		if (text == null || text.isEmpty() || "null".equals(text))
			return null;
		if ("int4".equals(type))
			return Integer.valueOf(text);
		if ("numeric".equals(type))
			return new java.math.BigDecimal(text);
		if ("timestamp".equals(type))
			return java.sql.Timestamp.valueOf(text.length() == 10 ? text + " 00:00:00" : text);
		if ("bpchar".equals(type))
			return Boolean.valueOf("Y".equals(text) || "true".equals(text));
		return text;
	}

	public String getKeyColumnName()
	{
		// Taken as <Table>_ID here; the host's POInfo uses the column marked as key.
		String key = m_tableName + "_ID";
		return hasColumn(key) ? key : null;
	}
}
