/* Stand-in for the host's payment model (org.compiere.model.MPayment): only the members that the plug-in calls. */
package org.compiere.model;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.Properties;
import org.compiere.util.DB;

public class MPayment extends DocumentPO
{
	private static final long serialVersionUID = 1L;

	public static final String Table_Name = "C_Payment";

	public MPayment(Properties ctx, int ID, String trxName)
	{
		super(ctx, ID, trxName);
	}

	public MPayment(Properties ctx, ResultSet rs, String trxName)
	{
		super(ctx, rs, trxName);
	}

	public static final String TENDERTYPE_Cash = "X";
	public static final String TENDERTYPE_DirectDeposit = "A";

	/** Document type of receipts (ARR) or payments (APP) of the client */
	public void setC_DocType_ID(boolean isReceipt)
	{
		set_ValueNoCheck("IsReceipt", isReceipt);
		// The host prefers the client's default active type; this takes the lowest matching ID,
		// ignoring IsActive and IsDefault.
		setC_DocType_ID(DB.getSQLValue(get_TrxName(), "SELECT MIN(C_DocType_ID) FROM C_DocType WHERE DocBaseType=? AND AD_Client_ID=?",
			isReceipt ? "ARR" : "APP", getAD_Client_ID()));
	}

	public void setC_BankAccount_ID(int C_BankAccount_ID)
	{
		set_ValueNoCheck("C_BankAccount_ID", C_BankAccount_ID);
	}

	public void setTenderType(String TenderType)
	{
		set_ValueNoCheck("TenderType", TenderType);
	}

	public void setPayAmt(BigDecimal PayAmt)
	{
		set_ValueNoCheck("PayAmt", PayAmt);
	}

	public void setC_Invoice_ID(int C_Invoice_ID)
	{
		set_ValueNoCheck("C_Invoice_ID", C_Invoice_ID);
	}

	public void setAccountNo(String AccountNo)
	{
		set_ValueNoCheck("AccountNo", AccountNo);
	}
}
