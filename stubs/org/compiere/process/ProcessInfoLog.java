/* Stand-in for the host's process log line (org.compiere.process.ProcessInfoLog). */
package org.compiere.process;

import java.math.BigDecimal;
import java.sql.Timestamp;

public class ProcessInfoLog
{
	private final int m_P_ID;
	private final Timestamp m_P_Date;
	private final BigDecimal m_P_Number;
	private final String m_P_Msg;
	private final int m_AD_Table_ID;
	private final int m_Record_ID;

	public ProcessInfoLog(int P_ID, Timestamp P_Date, BigDecimal P_Number, String P_Msg)
	{
		this(P_ID, P_Date, P_Number, P_Msg, 0, 0);
	}

	public ProcessInfoLog(int P_ID, Timestamp P_Date, BigDecimal P_Number, String P_Msg, int AD_Table_ID, int Record_ID)
	{
		m_P_ID = P_ID;
		m_P_Date = P_Date;
		m_P_Number = P_Number;
		m_P_Msg = P_Msg;
		m_AD_Table_ID = AD_Table_ID;
		m_Record_ID = Record_ID;
	}




	public String toString()
	{
		return m_P_Msg + (m_AD_Table_ID > 0 ? " [" + m_AD_Table_ID + "/" + m_Record_ID + "]" : "");
	}
}
