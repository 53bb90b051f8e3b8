/* Stand-in for the host's shipment model (org.compiere.model.MInOut): only the members that the plug-in calls. */
package org.compiere.model;

import java.sql.ResultSet;
import java.util.Properties;

public class MInOut extends DocumentPO
{
	private static final long serialVersionUID = 1L;

	public static final String Table_Name = "M_InOut";

	public MInOut(Properties ctx, int ID, String trxName)
	{
		super(ctx, ID, trxName);
	}

	public MInOut(Properties ctx, ResultSet rs, String trxName)
	{
		super(ctx, rs, trxName);
	}

	public int getM_InOut_ID()
	{
		return get_ValueAsInt("M_InOut_ID");
	}
}
