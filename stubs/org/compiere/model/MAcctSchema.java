/* Stand-in for the host's accounting schema model (org.compiere.model.MAcctSchema): only the members that the plug-in calls. */
package org.compiere.model;

import java.sql.ResultSet;
import java.util.Properties;

public class MAcctSchema extends PO
{
	private static final long serialVersionUID = 1L;

	public static final String Table_Name = "C_AcctSchema";

	public MAcctSchema(Properties ctx, int ID, String trxName)
	{
		super(ctx, ID, trxName);
	}

	public MAcctSchema(Properties ctx, ResultSet rs, String trxName)
	{
		super(ctx, rs, trxName);
	}

	public String getCostingMethod()
	{
		return (String)get_Value("CostingMethod");
	}
}
