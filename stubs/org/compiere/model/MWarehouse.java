/* Stand-in for the host's warehouse model (org.compiere.model.MWarehouse): only the members that the plug-in calls. */
package org.compiere.model;

import java.sql.ResultSet;
import java.util.Properties;

public class MWarehouse extends PO
{
	private static final long serialVersionUID = 1L;

	public static final String Table_Name = "M_Warehouse";

	public MWarehouse(Properties ctx, int ID, String trxName)
	{
		super(ctx, ID, trxName);
	}

	public MWarehouse(Properties ctx, ResultSet rs, String trxName)
	{
		super(ctx, rs, trxName);
	}

	public int getM_Warehouse_ID()
	{
		return get_ValueAsInt("M_Warehouse_ID");
	}
}
