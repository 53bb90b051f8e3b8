/* Stand-in for the host's sequence model (org.compiere.model.MSequence): only the members that the plug-in calls. */
package org.compiere.model;

import java.util.Properties;

public class MSequence extends PO
{
	private static final long serialVersionUID = 1L;

	public static final String Table_Name = "AD_Sequence";

	public MSequence(Properties ctx, int ID, String trxName)
	{
		super(ctx, ID, trxName);
	}

	/** The current next number, moving the sequence on */
	public int getNextID()
	{
		int next = getCurrentNext();
		set_ValueNoCheck("CurrentNext", next + get_ValueAsInt("IncrementNo"));
		saveEx();
		return next;
	}

	public int getCurrentNext()
	{
		return get_ValueAsInt("CurrentNext");
	}
}
