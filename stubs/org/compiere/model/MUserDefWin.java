/* Stand-in for the host's user-defined window model (org.compiere.model.MUserDefWin): only the members that the plug-in calls. */
package org.compiere.model;

import java.sql.ResultSet;
import java.util.Properties;

public class MUserDefWin extends PO
{
	private static final long serialVersionUID = 1L;

	public static final String Table_Name = "AD_UserDef_Win";

	public MUserDefWin(Properties ctx, int ID, String trxName)
	{
		super(ctx, ID, trxName);
	}

	public MUserDefWin(Properties ctx, ResultSet rs, String trxName)
	{
		super(ctx, rs, trxName);
	}
}
