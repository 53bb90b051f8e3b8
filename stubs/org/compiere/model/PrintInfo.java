/* Stand-in for the host's print information (org.compiere.model.PrintInfo). */
package org.compiere.model;

public class PrintInfo
{
	private final String m_name;

	/**
	 * The table and record are ignored here, unlike the host, which keeps them.
	 */
	public PrintInfo(String name, int AD_Table_ID, int Record_ID)
	{
		m_name = name;
	}

	public String getName()
	{
		return m_name;
	}
}
