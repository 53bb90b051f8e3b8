/* Stand-in for the host's report query (org.compiere.model.MQuery): the table and its
 * restrictions. */
package org.compiere.model;

import java.util.ArrayList;
import java.util.List;

public class MQuery
{
	private final String m_tableName;
	private final List<String> m_restrictions = new ArrayList<String>();
	private final List<Object> m_values = new ArrayList<Object>();

	public MQuery(String tableName)
	{
		m_tableName = tableName;
	}

	public void addRestriction(String columnName, String operator, Object code)
	{
		// Keeps a ? and its value apart; the host's MQuery writes values into the clause.
		m_restrictions.add(columnName + operator + "?");
		m_values.add(code);
	}

	public String getTableName()
	{
		return m_tableName;
	}

	public String getWhereClause()
	{
		return String.join(" AND ", m_restrictions);
	}

	public Object[] getValues()
	{
		return m_values.toArray();
	}
}
