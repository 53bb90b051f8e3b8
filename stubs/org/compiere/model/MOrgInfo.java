/* Stand-in for the host's organization info model (org.compiere.model.MOrgInfo): only the members that the plug-in calls. */
package org.compiere.model;

import java.sql.ResultSet;
import java.util.Properties;

public class MOrgInfo extends PO
{
	private static final long serialVersionUID = 1L;

	public static final String Table_Name = "AD_OrgInfo";

	public MOrgInfo(Properties ctx, int ID, String trxName)
	{
		super(ctx, ID, trxName);
	}

	public MOrgInfo(Properties ctx, ResultSet rs, String trxName)
	{
		super(ctx, rs, trxName);
	}

	public static final String COLUMNNAME_AD_Org_ID = "AD_Org_ID";

	public String getEMail()
	{
		return (String)get_Value("EMail");
	}
}
