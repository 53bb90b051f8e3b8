/* Stand-in for the host's movement line model (org.compiere.model.MMovementLine): only the members that the plug-in calls. */
package org.compiere.model;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.Properties;

public class MMovementLine extends PO
{
	private static final long serialVersionUID = 1L;

	public static final String Table_Name = "M_MovementLine";

	public MMovementLine(Properties ctx, int ID, String trxName)
	{
		super(ctx, ID, trxName);
	}

	public MMovementLine(Properties ctx, ResultSet rs, String trxName)
	{
		super(ctx, rs, trxName);
	}

	public MMovementLine(MMovement parent)
	{
		this(parent.getCtx(), 0, parent.get_TrxName());
		setClientOrg(parent);
		set_ValueNoCheck("M_Movement_ID", parent.getM_Movement_ID());
	}

	public int getM_Product_ID()
	{
		return get_ValueAsInt("M_Product_ID");
	}

	public void setM_Product_ID(int M_Product_ID)
	{
		set_ValueNoCheck("M_Product_ID", M_Product_ID);
	}

	public int getM_Locator_ID()
	{
		return get_ValueAsInt("M_Locator_ID");
	}

	public void setM_Locator_ID(int M_Locator_ID)
	{
		set_ValueNoCheck("M_Locator_ID", M_Locator_ID);
	}

	public int getM_LocatorTo_ID()
	{
		return get_ValueAsInt("M_LocatorTo_ID");
	}

	public void setM_LocatorTo_ID(int M_LocatorTo_ID)
	{
		set_ValueNoCheck("M_LocatorTo_ID", M_LocatorTo_ID);
	}

	public BigDecimal getMovementQty()
	{
		return get_ValueAsBD("MovementQty");
	}

	public void setMovementQty(BigDecimal MovementQty)
	{
		set_ValueNoCheck("MovementQty", MovementQty);
	}

	public BigDecimal getTargetQty()
	{
		return get_ValueAsBD("TargetQty");
	}

	public BigDecimal getScrappedQty()
	{
		return get_ValueAsBD("ScrappedQty");
	}

	public String getDescription()
	{
		return (String)get_Value("Description");
	}
}
