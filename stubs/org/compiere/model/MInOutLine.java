/* Stand-in for the host's shipment line model (org.compiere.model.MInOutLine): only the members that the plug-in calls. */
package org.compiere.model;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.Properties;

public class MInOutLine extends PO
{
	private static final long serialVersionUID = 1L;

	public static final String Table_Name = "M_InOutLine";

	public MInOutLine(Properties ctx, int ID, String trxName)
	{
		super(ctx, ID, trxName);
	}

	public MInOutLine(Properties ctx, ResultSet rs, String trxName)
	{
		super(ctx, rs, trxName);
	}

	public BigDecimal getQtyEntered()
	{
		return get_ValueAsBD("QtyEntered");
	}

	public int getM_Locator_ID()
	{
		return get_ValueAsInt("M_Locator_ID");
	}
}
