/* Stand-in for the host's order model (org.compiere.model.MOrder): only the members that the plug-in calls. */
package org.compiere.model;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.List;
import java.util.Properties;

public class MOrder extends DocumentPO
{
	private static final long serialVersionUID = 1L;

	public static final String Table_Name = "C_Order";

	public MOrder(Properties ctx, int ID, String trxName)
	{
		super(ctx, ID, trxName);
	}

	public MOrder(Properties ctx, ResultSet rs, String trxName)
	{
		super(ctx, rs, trxName);
	}

	public MOrder(MProject project, boolean IsSOTrx, String DocSubTypeSO)
	{
		this(project.getCtx(), 0, project.get_TrxName());
		// DocSubTypeSO is ignored; the host's constructor sets the document type from it and
		// copies the partner and other header data from the project.
		setClientOrg(project);
		set_ValueNoCheck("IsSOTrx", IsSOTrx);
	}

	public MOrderLine[] getLines(boolean requery, String orderBy)
	{
		List<MOrderLine> list = getChildren(MOrderLine.Table_Name, orderBy == null ? "Line, C_OrderLine_ID" : orderBy);
		return list.toArray(new MOrderLine[0]);
	}

	public MOrderLine[] getLines()
	{
		return getLines(false, null);
	}

	public MDocType getC_DocTypeTarget()
	{
		return new MDocType(getCtx(), getC_DocTypeTarget_ID(), get_TrxName());
	}

	public int getC_Order_ID()
	{
		return get_ValueAsInt("C_Order_ID");
	}

	public Timestamp getDateOrdered()
	{
		return (Timestamp)get_Value("DateOrdered");
	}

	public BigDecimal getGrandTotal()
	{
		return get_ValueAsBD("GrandTotal");
	}

	public int getC_Invoice_ID()
	{
		return get_ValueAsInt("C_Invoice_ID");
	}

	public int getC_DocTypeTarget_ID()
	{
		return get_ValueAsInt("C_DocTypeTarget_ID");
	}
}
