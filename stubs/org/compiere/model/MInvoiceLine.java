/* Stand-in for the host's invoice line model (org.compiere.model.MInvoiceLine): only the members that the plug-in calls. */
package org.compiere.model;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.Properties;

public class MInvoiceLine extends PO
{
	private static final long serialVersionUID = 1L;

	public static final String Table_Name = "C_InvoiceLine";

	public MInvoiceLine(Properties ctx, int ID, String trxName)
	{
		super(ctx, ID, trxName);
	}

	public MInvoiceLine(Properties ctx, ResultSet rs, String trxName)
	{
		super(ctx, rs, trxName);
	}

	public MInvoiceLine(MInvoice invoice)
	{
		this(invoice.getCtx(), 0, invoice.get_TrxName());
		setClientOrg(invoice);
		set_ValueNoCheck("C_Invoice_ID", invoice.getC_Invoice_ID());
	}

	public void setQty(int Qty)
	{
		set_ValueNoCheck("QtyEntered", BigDecimal.valueOf(Qty));
		set_ValueNoCheck("QtyInvoiced", BigDecimal.valueOf(Qty));
	}

	/** Price, and the line amount at the quantity */
	public void setPrice(BigDecimal PriceActual)
	{
		set_ValueNoCheck("PriceEntered", PriceActual);
		set_ValueNoCheck("PriceActual", PriceActual);
		// The host sets only the prices here; this also sets LineNetAmt to price times
		// QtyInvoiced, so setQty must come first.
		set_ValueNoCheck("LineNetAmt", PriceActual.multiply(get_ValueAsBD("QtyInvoiced")));
	}

	public void setC_Charge_ID(int C_Charge_ID)
	{
		set_ValueNoCheck("C_Charge_ID", C_Charge_ID);
	}

	public void setC_Tax_ID(int C_Tax_ID)
	{
		set_ValueNoCheck("C_Tax_ID", C_Tax_ID);
	}
}
