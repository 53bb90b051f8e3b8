/* Stand-in for the host's partner bank account model (org.compiere.model.MBPBankAccount): only the members that the plug-in calls. */
package org.compiere.model;

import java.sql.ResultSet;
import java.util.Properties;

public class MBPBankAccount extends PO
{
	private static final long serialVersionUID = 1L;

	public static final String Table_Name = "C_BP_BankAccount";

	public MBPBankAccount(Properties ctx, int ID, String trxName)
	{
		super(ctx, ID, trxName);
	}

	public MBPBankAccount(Properties ctx, ResultSet rs, String trxName)
	{
		super(ctx, rs, trxName);
	}

	public static final String COLUMNNAME_C_BPartner_ID = "C_BPartner_ID";

	public int getC_Bank_ID()
	{
		return get_ValueAsInt("C_Bank_ID");
	}

	public String getAccountNo()
	{
		return (String)get_Value("AccountNo");
	}
}
