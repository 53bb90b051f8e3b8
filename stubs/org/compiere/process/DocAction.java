/* Stand-in for the host's document interface (org.compiere.process.DocAction). */
package org.compiere.process;

public interface DocAction
{
	public static final String ACTION_Complete = "CO";
	public static final String ACTION_Void = "VO";
	public static final String ACTION_Close = "CL";
	public static final String ACTION_Reverse_Correct = "RC";
	public static final String ACTION_Reverse_Accrual = "RA";
	public static final String STATUS_Drafted = "DR";
	public static final String STATUS_Completed = "CO";
	public static final String STATUS_Reversed = "RE";
	public static final String STATUS_Voided = "VO";
	public static final String STATUS_Closed = "CL";

	public boolean processIt(String action);

	public String completeIt();

	public boolean voidIt();

	public boolean reverseCorrectIt();

	public String getDocStatus();

	public String getDocAction();

	public void setDocAction(String DocAction);

	public String getProcessMsg();
}
