/* Stand-in for the host's organization model (org.compiere.model.MOrg): only the members that the plug-in calls. */
package org.compiere.model;

import java.sql.ResultSet;
import java.util.Properties;

public class MOrg extends PO
{
	private static final long serialVersionUID = 1L;

	public static final String Table_Name = "AD_Org";

	public MOrg(Properties ctx, int ID, String trxName)
	{
		super(ctx, ID, trxName);
	}

	public MOrg(Properties ctx, ResultSet rs, String trxName)
	{
		super(ctx, rs, trxName);
	}

	public int getAD_Org_ID()
	{
		return get_ValueAsInt("AD_Org_ID");
	}
}
