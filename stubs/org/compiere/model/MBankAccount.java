/* Stand-in for the host's bank account model (org.compiere.model.MBankAccount): only the members that the plug-in calls. */
package org.compiere.model;

import java.sql.ResultSet;
import java.util.Properties;

public class MBankAccount extends PO
{
	private static final long serialVersionUID = 1L;

	public static final String Table_Name = "C_BankAccount";

	public MBankAccount(Properties ctx, int ID, String trxName)
	{
		super(ctx, ID, trxName);
	}

	public MBankAccount(Properties ctx, ResultSet rs, String trxName)
	{
		super(ctx, rs, trxName);
	}

	public int getC_BankAccount_ID()
	{
		return get_ValueAsInt("C_BankAccount_ID");
	}
}
