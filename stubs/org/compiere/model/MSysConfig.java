/* Stand-in for the host's system settings (org.compiere.model.MSysConfig): AD_SysConfig rows,
 * the client's before the system's. */
package org.compiere.model;

import org.compiere.util.DB;

public class MSysConfig
{
	public static int getIntValue(String Name, int defaultValue, int AD_Client_ID)
	{
		int value = DB.getSQLValue(null, "SELECT CAST(Value AS integer) FROM AD_SysConfig WHERE Name=? AND AD_Client_ID IN (0,?)"
			+ " AND IsActive='Y' ORDER BY AD_Client_ID DESC", Name, AD_Client_ID);
		// A stored value of -1 also gives defaultValue here, unlike the host.
		return value == -1 ? defaultValue : value;
	}
}
