/* Stand-in for the host's product cost model (org.compiere.model.MCost): only the members that the plug-in calls. */
package org.compiere.model;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.Properties;

public class MCost extends PO
{
	private static final long serialVersionUID = 1L;

	public static final String Table_Name = "M_Cost";

	public MCost(Properties ctx, int ID, String trxName)
	{
		super(ctx, ID, trxName);
	}

	public MCost(Properties ctx, ResultSet rs, String trxName)
	{
		super(ctx, rs, trxName);
	}

	public BigDecimal getCurrentCostPrice()
	{
		return get_ValueAsBD("CurrentCostPrice");
	}
}
