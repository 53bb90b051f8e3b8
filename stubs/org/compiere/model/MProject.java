/* Stand-in for the host's project model (org.compiere.model.MProject): only the members that the plug-in calls. */
package org.compiere.model;

import java.sql.ResultSet;
import java.util.Properties;

public class MProject extends PO
{
	private static final long serialVersionUID = 1L;

	public static final String Table_Name = "C_Project";

	public MProject(Properties ctx, int ID, String trxName)
	{
		super(ctx, ID, trxName);
	}

	public MProject(Properties ctx, ResultSet rs, String trxName)
	{
		super(ctx, rs, trxName);
	}
}
