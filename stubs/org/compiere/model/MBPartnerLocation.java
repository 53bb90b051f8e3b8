/* Stand-in for the host's partner location model (org.compiere.model.MBPartnerLocation): only the members that the plug-in calls. */
package org.compiere.model;

import java.sql.ResultSet;
import java.util.Properties;

public class MBPartnerLocation extends PO
{
	private static final long serialVersionUID = 1L;

	public static final String Table_Name = "C_BPartner_Location";

	public MBPartnerLocation(Properties ctx, int ID, String trxName)
	{
		super(ctx, ID, trxName);
	}

	public MBPartnerLocation(Properties ctx, ResultSet rs, String trxName)
	{
		super(ctx, rs, trxName);
	}

	public int getC_BPartner_Location_ID()
	{
		return get_ValueAsInt("C_BPartner_Location_ID");
	}
}
