/* Stand-in for the host's document type model (org.compiere.model.MDocType): only the members that the plug-in calls. */
package org.compiere.model;

import java.sql.ResultSet;
import java.util.Properties;

public class MDocType extends PO
{
	private static final long serialVersionUID = 1L;

	public static final String Table_Name = "C_DocType";

	public MDocType(Properties ctx, int ID, String trxName)
	{
		super(ctx, ID, trxName);
	}

	public MDocType(Properties ctx, ResultSet rs, String trxName)
	{
		super(ctx, rs, trxName);
	}

	public String getName()
	{
		return (String)get_Value("Name");
	}

	public String getDocSubTypeInv()
	{
		return (String)get_Value("DocSubTypeInv");
	}

	public int getC_DocTypeShipment_ID()
	{
		return get_ValueAsInt("C_DocTypeShipment_ID");
	}

	public String getDocBaseType()
	{
		return (String)get_Value("DocBaseType");
	}
}
