/* Stand-in for the host's movement confirmation model (org.compiere.model.MMovementConfirm): only the members that the plug-in calls. */
package org.compiere.model;

import java.sql.ResultSet;
import java.util.List;
import java.util.Properties;

public class MMovementConfirm extends DocumentPO
{
	private static final long serialVersionUID = 1L;

	public static final String Table_Name = "M_MovementConfirm";
	public static final int Table_ID = MTable.getTable_ID(Table_Name);

	public MMovementConfirm(Properties ctx, int ID, String trxName)
	{
		super(ctx, ID, trxName);
	}

	public MMovementConfirm(Properties ctx, ResultSet rs, String trxName)
	{
		super(ctx, rs, trxName);
	}

	public MMovementLineConfirm[] getLines(boolean requery)
	{
		// Ignores requery and queries each call; the host reuses cached lines unless requery is
		// true.
		List<MMovementLineConfirm> list = getChildren(MMovementLineConfirm.Table_Name, "M_MovementLineConfirm_ID");
		return list.toArray(new MMovementLineConfirm[0]);
	}

	public int getM_Movement_ID()
	{
		return get_ValueAsInt("M_Movement_ID");
	}
}
