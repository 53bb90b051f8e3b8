/* Stand-in for the host's window field (org.compiere.model.GridField). */
package org.compiere.model;

public class GridField
{
	private final String m_columnName;

	public GridField(String columnName)
	{
		m_columnName = columnName;
	}

	public String getColumnName()
	{
		return m_columnName;
	}
}
