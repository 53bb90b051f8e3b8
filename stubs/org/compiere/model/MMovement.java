/* Stand-in for the host's movement model (org.compiere.model.MMovement): only the members that the plug-in calls. */
package org.compiere.model;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.List;
import java.util.Properties;

public class MMovement extends DocumentPO
{
	private static final long serialVersionUID = 1L;

	public static final String Table_Name = "M_Movement";
	public static final int Table_ID = MTable.getTable_ID(Table_Name);

	public MMovement(Properties ctx, int ID, String trxName)
	{
		super(ctx, ID, trxName);
	}

	public MMovement(Properties ctx, ResultSet rs, String trxName)
	{
		super(ctx, rs, trxName);
	}

	public MMovementLine[] getLines(boolean requery)
	{
		// Ignores requery and reads lines on each call; the host keeps them cached unless requery
		// is true.
		List<MMovementLine> list = getChildren(MMovementLine.Table_Name, "Line, M_MovementLine_ID");
		return list.toArray(new MMovementLine[0]);
	}

	public int getM_Movement_ID()
	{
		return get_ValueAsInt("M_Movement_ID");
	}

	public Timestamp getMovementDate()
	{
		return (Timestamp)get_Value("MovementDate");
	}

	public void setMovementDate(Timestamp MovementDate)
	{
		set_ValueNoCheck("MovementDate", MovementDate);
	}
}
