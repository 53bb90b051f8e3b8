/* Stand-in for the host's movement line confirmation model (org.compiere.model.MMovementLineConfirm): only the members that the plug-in calls. */
package org.compiere.model;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.Properties;

public class MMovementLineConfirm extends PO
{
	private static final long serialVersionUID = 1L;

	public static final String Table_Name = "M_MovementLineConfirm";

	public MMovementLineConfirm(Properties ctx, int ID, String trxName)
	{
		super(ctx, ID, trxName);
	}

	public MMovementLineConfirm(Properties ctx, ResultSet rs, String trxName)
	{
		super(ctx, rs, trxName);
	}

	public BigDecimal getScrappedQty()
	{
		return get_ValueAsBD("ScrappedQty");
	}

	public BigDecimal getTargetQty()
	{
		return get_ValueAsBD("TargetQty");
	}

	public BigDecimal getConfirmedQty()
	{
		return get_ValueAsBD("ConfirmedQty");
	}

	public BigDecimal getDifferenceQty()
	{
		return get_ValueAsBD("DifferenceQty");
	}

	public int getM_MovementLine_ID()
	{
		return get_ValueAsInt("M_MovementLine_ID");
	}

	public String getDescription()
	{
		return (String)get_Value("Description");
	}
}
