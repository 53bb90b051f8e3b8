/* Stand-in for the host's process information (org.compiere.process.ProcessInfo). */
package org.compiere.process;

import java.util.ArrayList;
import java.util.List;

public class ProcessInfo
{
	private final int m_AD_PInstance_ID;
	private int m_AD_Client_ID;
	private int m_AD_Table_ID;
	private int m_Record_ID;
	private ProcessInfoParameter[] m_parameter = new ProcessInfoParameter[0];
	private final List<ProcessInfoLog> m_logs = new ArrayList<ProcessInfoLog>();
	private String m_summary = "";
	private boolean m_error;

	public ProcessInfo(int AD_PInstance_ID, int AD_Table_ID, int Record_ID)
	{
		m_AD_PInstance_ID = AD_PInstance_ID;
		m_AD_Table_ID = AD_Table_ID;
		m_Record_ID = Record_ID;
	}


	public int getAD_Process_ID()
	{
		// Fixed 0 in this stub; the host's ProcessInfo returns the process it was created for.
		return 0;
	}

	public int getAD_PInstance_ID()
	{
		return m_AD_PInstance_ID;
	}

	public int getAD_Client_ID()
	{
		return m_AD_Client_ID;
	}

	public void setAD_Client_ID(int AD_Client_ID)
	{
		m_AD_Client_ID = AD_Client_ID;
	}

	public int getTable_ID()
	{
		return m_AD_Table_ID;
	}

	public int getRecord_ID()
	{
		return m_Record_ID;
	}

	public ProcessInfoParameter[] getParameter()
	{
		return m_parameter;
	}

	public void setParameter(ProcessInfoParameter[] parameter)
	{
		m_parameter = parameter;
	}

	public void addLog(ProcessInfoLog log)
	{
		m_logs.add(log);
	}

	public List<ProcessInfoLog> getLogs()
	{
		return m_logs;
	}

	public String getSummary()
	{
		return m_summary;
	}

	public void setSummary(String summary, boolean error)
	{
		m_summary = summary;
		m_error = error;
	}

	public boolean isError()
	{
		return m_error;
	}

	public void setError(boolean error)
	{
		m_error = error;
	}
}
