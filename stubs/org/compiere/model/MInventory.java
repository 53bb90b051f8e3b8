/* Stand-in for the host's physical inventory model (org.compiere.model.MInventory): only the members that the plug-in calls. */
package org.compiere.model;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.List;
import java.util.Properties;

public class MInventory extends DocumentPO
{
	private static final long serialVersionUID = 1L;

	public static final String Table_Name = "M_Inventory";

	public MInventory(Properties ctx, int ID, String trxName)
	{
		super(ctx, ID, trxName);
	}

	public MInventory(Properties ctx, ResultSet rs, String trxName)
	{
		super(ctx, rs, trxName);
	}

	public MInventory(MWarehouse wh, String trxName)
	{
		this(wh.getCtx(), 0, trxName);
		setClientOrg(wh);
		setM_Warehouse_ID(wh.getM_Warehouse_ID());
	}

	public MInventoryLine[] getLines(boolean requery)
	{
		// Ignores requery and reads lines on each call; the host keeps them cached unless requery
		// is true.
		List<MInventoryLine> list = getChildren(MInventoryLine.Table_Name, "Line, M_InventoryLine_ID");
		return list.toArray(new MInventoryLine[0]);
	}

	public int getM_Inventory_ID()
	{
		return get_ValueAsInt("M_Inventory_ID");
	}

	public Timestamp getMovementDate()
	{
		return (Timestamp)get_Value("MovementDate");
	}

	public void setMovementDate(Timestamp MovementDate)
	{
		set_ValueNoCheck("MovementDate", MovementDate);
	}

	public void setM_Warehouse_ID(int M_Warehouse_ID)
	{
		set_ValueNoCheck("M_Warehouse_ID", M_Warehouse_ID);
	}

	public String getCostingMethod()
	{
		return (String)get_Value("CostingMethod");
	}
}
