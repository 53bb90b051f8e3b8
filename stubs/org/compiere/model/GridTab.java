/* Stand-in for the host's window tab (org.compiere.model.GridTab): the values of one record
 * as the user edits them, not saved until the user saves. */
package org.compiere.model;

public class GridTab
{
	private final PO m_po;

	public GridTab(PO po)
	{
		m_po = po;
	}

	public Object getValue(String columnName)
	{
		return m_po.get_Value(columnName);
	}

	/**
	 * Never reports an error, unlike the host on unknown columns.
	 */
	public String setValue(String columnName, Object value)
	{
		m_po.set_ValueNoCheck(columnName, value);
		return "";
	}

	public String get_ValueAsString(String columnName)
	{
		return m_po.get_ValueAsString(columnName);
	}

	/** The column's value of the text, typed as the column */
	public Object convert(String columnName, String text)
	{
		return m_po.p_info.convert(columnName, text);
	}

	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		for (String column : m_po.p_info.getColumnNames())
			sb.append(column).append('=').append(m_po.get_ValueAsString(column)).append('\n');
		return sb.toString();
	}

	public PO getPO()
	{
		return m_po;
	}
}
