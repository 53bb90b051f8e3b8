/* Stand-in for the host's server process (org.compiere.process.SvrProcess): runs prepare and
 * doIt in a transaction of its own, committed after doIt and rolled back when it throws. */
package org.compiere.process;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Properties;

import org.compiere.util.CLogger;
import org.compiere.util.Trx;

public abstract class SvrProcess
{
	protected CLogger log = CLogger.getCLogger(getClass());

	private Properties m_ctx;
	private ProcessInfo m_pi;
	private String m_trxName;

	protected abstract void prepare();

	protected abstract String doIt() throws Exception;

	/** Runs the process; false and the error as summary when it fails */
	public boolean startProcess(Properties ctx, ProcessInfo pi)
	{
		m_ctx = ctx;
		m_pi = pi;
		Trx trx = Trx.get(Trx.createTrxName("SvrProcess"), true);
		m_trxName = trx.getTrxName();
		try
		{
			prepare();
			String summary = doIt();
			// Logs stay only in pi; the host also saves them to the database.
			trx.commit();
			pi.setSummary(summary, pi.isError());
		}
		catch (Throwable e)
		{
			trx.rollback();
			pi.setSummary(e.getMessage() == null ? e.toString() : e.getMessage(), true);
		}
		finally
		{
			trx.close();
		}
		return !pi.isError();
	}

	public Properties getCtx()
	{
		return m_ctx;
	}

	public ProcessInfo getProcessInfo()
	{
		return m_pi;
	}

	public String get_TrxName()
	{
		return m_trxName;
	}

	protected ProcessInfoParameter[] getParameter()
	{
		return m_pi.getParameter();
	}

	protected int getRecord_ID()
	{
		return m_pi.getRecord_ID();
	}

	protected int getTable_ID()
	{
		return m_pi.getTable_ID();
	}

	protected int getAD_PInstance_ID()
	{
		return m_pi.getAD_PInstance_ID();
	}

	public void addLog(int id, Timestamp date, BigDecimal number, String msg)
	{
		m_pi.addLog(new ProcessInfoLog(id, date, number, msg));
	}

	public void addBufferLog(int id, Timestamp date, BigDecimal number, String msg, int tableId, int recordId)
	{
		m_pi.addLog(new ProcessInfoLog(id, date, number, msg, tableId, recordId));
	}
}
