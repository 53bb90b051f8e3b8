/* Stand-in for the host's user model (org.compiere.model.MUser): only the members that the plug-in calls. */
package org.compiere.model;

import java.sql.ResultSet;
import java.util.Properties;
import org.compiere.util.Env;

public class MUser extends PO
{
	private static final long serialVersionUID = 1L;

	public static final String Table_Name = "AD_User";

	public MUser(Properties ctx, int ID, String trxName)
	{
		super(ctx, ID, trxName);
	}

	public MUser(Properties ctx, ResultSet rs, String trxName)
	{
		super(ctx, rs, trxName);
	}

	/** User of the login context */
	public static MUser get(Properties ctx)
	{
		return new MUser(ctx, Env.getAD_User_ID(ctx), null);
	}

	public int getAD_User_ID()
	{
		return get_ValueAsInt("AD_User_ID");
	}

	public int getC_BPartner_ID()
	{
		return get_ValueAsInt("C_BPartner_ID");
	}

	public String getEMail()
	{
		return (String)get_Value("EMail");
	}
}
