/* Stand-in for the host's user-defined tab model (org.compiere.model.MUserDefTab): only the members that the plug-in calls. */
package org.compiere.model;

import java.sql.ResultSet;
import java.util.Properties;

public class MUserDefTab extends PO
{
	private static final long serialVersionUID = 1L;

	public static final String Table_Name = "AD_UserDef_Tab";

	public MUserDefTab(Properties ctx, int ID, String trxName)
	{
		super(ctx, ID, trxName);
	}

	public MUserDefTab(Properties ctx, ResultSet rs, String trxName)
	{
		super(ctx, rs, trxName);
	}

	public static final String COLUMNNAME_AD_UserDef_Win_ID = "AD_UserDef_Win_ID";

	public void setAD_UserDef_Win_ID(int AD_UserDef_Win_ID)
	{
		set_ValueNoCheck("AD_UserDef_Win_ID", AD_UserDef_Win_ID);
	}
}
