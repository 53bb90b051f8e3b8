/* Stand-in for the host's order line model (org.compiere.model.MOrderLine): only the members that the plug-in calls. */
package org.compiere.model;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Properties;

public class MOrderLine extends PO
{
	private static final long serialVersionUID = 1L;

	public static final String Table_Name = "C_OrderLine";

	public MOrderLine(Properties ctx, int ID, String trxName)
	{
		super(ctx, ID, trxName);
	}

	public MOrderLine(Properties ctx, ResultSet rs, String trxName)
	{
		super(ctx, rs, trxName);
	}

	public MOrderLine(MOrder order)
	{
		this(order.getCtx(), 0, order.get_TrxName());
		setOrder(order);
	}

	public void setOrder(MOrder order)
	{
		// The host also copies partner, warehouse, dates and currency from the order; this copies
		// only client, organization and ID.
		setClientOrg(order);
		setC_Order_ID(order.getC_Order_ID());
	}

	/** Tax of the line: kept, as the stand-in has no tax rules */
	public boolean setTax()
	{
		// The host looks up the line's tax and sets C_Tax_ID, returning false if none is found;
		// this sets nothing.
		return true;
	}

	public void setC_Order_ID(int C_Order_ID)
	{
		set_ValueNoCheck("C_Order_ID", C_Order_ID);
	}

	public void setQtyDelivered(BigDecimal QtyDelivered)
	{
		set_ValueNoCheck("QtyDelivered", QtyDelivered);
	}

	public void setQtyInvoiced(BigDecimal QtyInvoiced)
	{
		set_ValueNoCheck("QtyInvoiced", QtyInvoiced);
	}

	public void setQtyReserved(BigDecimal QtyReserved)
	{
		set_ValueNoCheck("QtyReserved", QtyReserved);
	}

	public void setDateDelivered(Timestamp DateDelivered)
	{
		set_ValueNoCheck("DateDelivered", DateDelivered);
	}

	public void setDateInvoiced(Timestamp DateInvoiced)
	{
		set_ValueNoCheck("DateInvoiced", DateInvoiced);
	}

	public void setM_AttributeSetInstance_ID(int M_AttributeSetInstance_ID)
	{
		set_ValueNoCheck("M_AttributeSetInstance_ID", M_AttributeSetInstance_ID);
	}

	public void setS_ResourceAssignment_ID(int S_ResourceAssignment_ID)
	{
		set_ValueNoCheck("S_ResourceAssignment_ID", S_ResourceAssignment_ID);
	}

	public void setRef_OrderLine_ID(int Ref_OrderLine_ID)
	{
		set_ValueNoCheck("Ref_OrderLine_ID", Ref_OrderLine_ID);
	}

	public int getC_OrderLine_ID()
	{
		return get_ValueAsInt("C_OrderLine_ID");
	}

	public void setLink_OrderLine_ID(int Link_OrderLine_ID)
	{
		set_ValueNoCheck("Link_OrderLine_ID", Link_OrderLine_ID);
	}

	public void setProcessed(boolean Processed)
	{
		set_ValueNoCheck("Processed", Processed);
	}

	public int getM_Product_ID()
	{
		return get_ValueAsInt("M_Product_ID");
	}

	public BigDecimal getQtyEntered()
	{
		return get_ValueAsBD("QtyEntered");
	}

	public void setQtyEntered(BigDecimal QtyEntered)
	{
		set_ValueNoCheck("QtyEntered", QtyEntered);
	}

	public BigDecimal getQtyOrdered()
	{
		return get_ValueAsBD("QtyOrdered");
	}

	public void setQtyOrdered(BigDecimal QtyOrdered)
	{
		set_ValueNoCheck("QtyOrdered", QtyOrdered);
	}
}
