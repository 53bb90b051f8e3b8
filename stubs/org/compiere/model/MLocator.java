/* Stand-in for the host's locator model (org.compiere.model.MLocator): only the members that the plug-in calls. */
package org.compiere.model;

import java.sql.ResultSet;
import java.util.Properties;

public class MLocator extends PO implements I_M_Locator
{
	private static final long serialVersionUID = 1L;

	public static final String Table_Name = "M_Locator";

	public MLocator(Properties ctx, int ID, String trxName)
	{
		super(ctx, ID, trxName);
	}

	public MLocator(Properties ctx, ResultSet rs, String trxName)
	{
		super(ctx, rs, trxName);
	}

	public int getM_Locator_ID()
	{
		return get_ValueAsInt("M_Locator_ID");
	}

	public int getM_Warehouse_ID()
	{
		return get_ValueAsInt("M_Warehouse_ID");
	}
}
