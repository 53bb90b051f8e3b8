/* Stand-in for the host's invoice model (org.compiere.model.MInvoice): only the members that the plug-in calls. */
package org.compiere.model;

import java.sql.ResultSet;
import java.util.Properties;

public class MInvoice extends DocumentPO
{
	private static final long serialVersionUID = 1L;

	public static final String Table_Name = "C_Invoice";

	public MInvoice(Properties ctx, int ID, String trxName)
	{
		super(ctx, ID, trxName);
	}

	public MInvoice(Properties ctx, ResultSet rs, String trxName)
	{
		super(ctx, rs, trxName);
	}

	public int getC_Invoice_ID()
	{
		return get_ValueAsInt("C_Invoice_ID");
	}

	public int getM_PriceList_ID()
	{
		return get_ValueAsInt("M_PriceList_ID");
	}

	public void setM_PriceList_ID(int M_PriceList_ID)
	{
		set_ValueNoCheck("M_PriceList_ID", M_PriceList_ID);
	}

	public void setC_DocTypeTarget_ID(int C_DocTypeTarget_ID)
	{
		set_ValueNoCheck("C_DocTypeTarget_ID", C_DocTypeTarget_ID);
	}

	public void setC_PaymentTerm_ID(int C_PaymentTerm_ID)
	{
		set_ValueNoCheck("C_PaymentTerm_ID", C_PaymentTerm_ID);
	}

	public void setC_BPartner_Location_ID(int C_BPartner_Location_ID)
	{
		set_ValueNoCheck("C_BPartner_Location_ID", C_BPartner_Location_ID);
	}
}
