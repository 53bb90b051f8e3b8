/* Stand-in for the host's query builder (org.compiere.model.Query):
 * SELECT <table>.* FROM <table> <joins> WHERE ... ORDER BY ... with bound parameters. */
package org.compiere.model;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.compiere.util.DB;

public class Query
{
	private final Properties m_ctx;
	private final String m_tableName;
	private final String m_whereClause;
	private final String m_trxName;
	private final List<String> m_joins = new ArrayList<String>();
	private Object[] m_parameters;
	private String m_orderBy;
	private boolean m_onlyActive;

	public Query(Properties ctx, String tableName, String whereClause, String trxName)
	{
		m_ctx = ctx;
		m_tableName = tableName;
		m_whereClause = whereClause;
		m_trxName = trxName;
	}

	public Query setParameters(Object... parameters)
	{
		m_parameters = parameters;
		return this;
	}

	public Query setOrderBy(String orderBy)
	{
		m_orderBy = orderBy;
		return this;
	}

	public Query addJoinClause(String joinClause)
	{
		m_joins.add(joinClause);
		return this;
	}

	public Query setOnlyActiveRecords(boolean onlyActive)
	{
		m_onlyActive = onlyActive;
		return this;
	}

	private String buildSQL(String select)
	{
		StringBuilder sql = new StringBuilder("SELECT ").append(select).append(" FROM ").append(m_tableName);
		for (String join : m_joins)
			sql.append(" ").append(join);
		List<String> where = new ArrayList<String>();
		if (m_whereClause != null && m_whereClause.trim().length() > 0)
			where.add("(" + m_whereClause + ")");
		if (m_onlyActive)
			where.add(m_tableName + ".IsActive='Y'");
		if (!where.isEmpty())
			sql.append(" WHERE ").append(String.join(" AND ", where));
		if (m_orderBy != null && select.endsWith(".*"))
			sql.append(" ORDER BY ").append(m_orderBy);
		return sql.toString();
	}

	public <T extends PO> List<T> list()
	{
		List<T> list = new ArrayList<T>();
		MTable table = MTable.get(m_ctx, m_tableName);
		PreparedStatement pstmt = DB.prepareStatement(buildSQL(m_tableName + ".*"), m_trxName);
		ResultSet rs = null;
		try
		{
			DB.setParameters(pstmt, m_parameters);
			rs = pstmt.executeQuery();
			while (rs.next())
			{
				@SuppressWarnings("unchecked")
				T po = (T)table.getPO(rs, m_trxName);
				list.add(po);
			}
		}
		catch (SQLException e)
		{
			// The host's Query throws DBException here, while this stub throws
			// IllegalStateException.
			throw new IllegalStateException(e.getMessage(), e);
		}
		finally
		{
			DB.close(rs, pstmt);
		}
		return list;
	}

	public <T extends PO> T first()
	{
		List<T> list = list();
		return list.isEmpty() ? null : list.get(0);
	}

	/** Sum of the expression, zero when nothing matches */
	public BigDecimal sum(String sqlExpression)
	{
		PreparedStatement pstmt = DB.prepareStatement(buildSQL("COALESCE(SUM(" + sqlExpression + "),0)"), m_trxName);
		ResultSet rs = null;
		try
		{
			DB.setParameters(pstmt, m_parameters);
			rs = pstmt.executeQuery();
			rs.next();
			return rs.getBigDecimal(1);
		}
		catch (SQLException e)
		{
			throw new IllegalStateException(e.getMessage(), e);
		}
		finally
		{
			DB.close(rs, pstmt);
		}
	}
}
