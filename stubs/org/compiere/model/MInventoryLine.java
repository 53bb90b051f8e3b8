/* Stand-in for the host's inventory line model (org.compiere.model.MInventoryLine): only the members that the plug-in calls. */
package org.compiere.model;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.Properties;

public class MInventoryLine extends PO
{
	private static final long serialVersionUID = 1L;

	public static final String Table_Name = "M_InventoryLine";

	public MInventoryLine(Properties ctx, int ID, String trxName)
	{
		super(ctx, ID, trxName);
	}

	public MInventoryLine(Properties ctx, ResultSet rs, String trxName)
	{
		super(ctx, rs, trxName);
	}

	public MInventoryLine(MInventory inventory, int M_Locator_ID, int M_Product_ID, int M_AttributeSetInstance_ID,
		BigDecimal QtyBook, BigDecimal QtyCount)
	{
		this(inventory.getCtx(), 0, inventory.get_TrxName());
		// The host throws IllegalArgumentException here when the inventory has no ID yet; this
		// stub does not check, so lines can point at inventory 0.
		setClientOrg(inventory);
		set_ValueNoCheck("M_Inventory_ID", inventory.getM_Inventory_ID());
		set_ValueNoCheck("M_Locator_ID", M_Locator_ID);
		set_ValueNoCheck("M_Product_ID", M_Product_ID);
		set_ValueNoCheck("M_AttributeSetInstance_ID", M_AttributeSetInstance_ID);
		set_ValueNoCheck("QtyBook", QtyBook);
		set_ValueNoCheck("QtyCount", QtyCount);
	}

	public BigDecimal getNewCostPrice()
	{
		return get_ValueAsBD("NewCostPrice");
	}

	public void setNewCostPrice(BigDecimal NewCostPrice)
	{
		set_ValueNoCheck("NewCostPrice", NewCostPrice);
	}

	public BigDecimal getCurrentCostPrice()
	{
		return get_ValueAsBD("CurrentCostPrice");
	}

	public void setCurrentCostPrice(BigDecimal CurrentCostPrice)
	{
		set_ValueNoCheck("CurrentCostPrice", CurrentCostPrice);
	}

	public int getM_Product_ID()
	{
		return get_ValueAsInt("M_Product_ID");
	}

	public BigDecimal getQtyCount()
	{
		return get_ValueAsBD("QtyCount");
	}

	public BigDecimal getQtyBook()
	{
		return get_ValueAsBD("QtyBook");
	}

	public void setC_Charge_ID(int C_Charge_ID)
	{
		set_ValueNoCheck("C_Charge_ID", C_Charge_ID);
	}

	public void setDescription(String Description)
	{
		set_ValueNoCheck("Description", Description);
	}
}
