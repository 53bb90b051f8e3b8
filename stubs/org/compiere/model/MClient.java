/* Stand-in for the host's client model (org.compiere.model.MClient): only the members that the plug-in calls. */
package org.compiere.model;

import java.sql.ResultSet;
import java.util.Properties;
import org.compiere.util.EMail;
import org.compiere.util.Env;

public class MClient extends PO
{
	private static final long serialVersionUID = 1L;

	public static final String Table_Name = "AD_Client";

	public MClient(Properties ctx, int ID, String trxName)
	{
		super(ctx, ID, trxName);
	}

	public MClient(Properties ctx, ResultSet rs, String trxName)
	{
		super(ctx, rs, trxName);
	}

	public static MClient get(Properties ctx)
	{
		return new MClient(ctx, Env.getAD_Client_ID(ctx), null);
	}

	public MAcctSchema getAcctSchema()
	{
		// Reads the schema ID off the client row; the host takes it from client info.
		return new MAcctSchema(getCtx(), get_ValueAsInt("C_AcctSchema1_ID"), null);
	}

	/** Mail from the user through the client's SMTP host and port */
	public EMail createEMail(MUser from, String to, String subject, String message)
	{
		return new EMail(getSMTPHost(), get_ValueAsInt("SMTPPort"), from.getEMail(), to, subject, message);
	}

	public int getAD_Client_ID()
	{
		return get_ValueAsInt("AD_Client_ID");
	}

	public String getSMTPHost()
	{
		return (String)get_Value("SMTPHost");
	}
}
