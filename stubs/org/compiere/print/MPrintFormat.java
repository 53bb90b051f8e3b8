/* Stand-in for the host's print format model (org.compiere.print.MPrintFormat): only the members that the plug-in calls. */
package org.compiere.print;

import java.util.Properties;
import org.compiere.model.PO;

public class MPrintFormat extends PO
{
	private static final long serialVersionUID = 1L;

	public static final String Table_Name = "AD_PrintFormat";

	public MPrintFormat(Properties ctx, int ID, String trxName)
	{
		super(ctx, ID, trxName);
	}

	public int getAD_Table_ID()
	{
		return get_ValueAsInt("AD_Table_ID");
	}

	public String getName()
	{
		return (String)get_Value("Name");
	}
}
