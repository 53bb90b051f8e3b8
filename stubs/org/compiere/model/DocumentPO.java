/* Stand-in for the host's document engine, shared by its document models: processIt,
 * completeIt, reverseCorrectIt and voidIt change DocStatus, DocAction and Processed as the host
 * does; voiding first posts "adempiere/doc/beforeVoid" to the table's handlers. No accounting
 * and no storage posting. */
package org.compiere.model;

import java.sql.ResultSet;
import java.util.Properties;

import org.adempiere.base.event.AbstractEventHandler;
import org.adempiere.base.event.EventManager;
import org.compiere.process.DocAction;

public abstract class DocumentPO extends PO implements DocAction
{
	private static final long serialVersionUID = 1L;

	public static final String DOCACTION_Complete = ACTION_Complete;

	private String m_processMsg;

	public DocumentPO(Properties ctx, int ID, String trxName)
	{
		super(ctx, ID, trxName);
	}

	public DocumentPO(Properties ctx, ResultSet rs, String trxName)
	{
		super(ctx, rs, trxName);
	}

	@Override
	public boolean processIt(String action)
	{
		m_processMsg = null;
		String status = getDocStatus();
		boolean open = STATUS_Drafted.equals(status) || "IN".equals(status) || "IP".equals(status);
		try
		{
			// Complete goes straight to completeIt here, with no prepareIt first, unlike the
			// host's DocumentEngine, which prepares a document not yet in progress before
			// completing it.
			if (ACTION_Complete.equals(action) && open)
				return STATUS_Completed.equals(completeIt());
			if ((ACTION_Reverse_Correct.equals(action) || ACTION_Reverse_Accrual.equals(action)) && STATUS_Completed.equals(status))
				return reverseCorrectIt();
			if (ACTION_Void.equals(action) && (open || STATUS_Completed.equals(status)))
				return voidIt();
			if (ACTION_Close.equals(action) && STATUS_Completed.equals(status))
				return setStatus(STATUS_Closed, "--");
		}
		catch (RuntimeException e)
		{
			m_processMsg = e.getMessage();
			return false;
		}
		m_processMsg = "Invalid action " + action + " for status " + status;
		return false;
	}

	private boolean setStatus(String status, String action)
	{
		setDocStatus(status);
		setDocAction(action);
		setProcessed(true);
		return true;
	}

	@Override
	public String completeIt()
	{
		setStatus(STATUS_Completed, ACTION_Close);
		return STATUS_Completed;
	}

	/** Reversed; where the table links reversals, a reversed copy links to it both ways */
	@Override
	public boolean reverseCorrectIt()
	{
		if (p_info.hasColumn("Reversal_ID"))
		{
			PO reversal = MTable.get(getCtx(), get_TableName()).getPO(0, get_TrxName());
			copyValues(this, reversal);
			reversal.set_ValueNoCheck("DocumentNo", getDocumentNo() + "^");
			reversal.set_ValueNoCheck("Reversal_ID", get_ID());
			((DocumentPO)reversal).setStatus(STATUS_Reversed, "--");
			reversal.saveEx();
			set_ValueNoCheck("Reversal_ID", reversal.get_ID());
		}
		return setStatus(STATUS_Reversed, "--");
	}

	@Override
	public boolean voidIt()
	{
		EventManager.getInstance().sendEvent(AbstractEventHandler.newEvent("adempiere/doc/beforeVoid", this));
		return setStatus(STATUS_Voided, "--");
	}

	@Override
	public String getProcessMsg()
	{
		return m_processMsg;
	}

	@Override
	public String getDocStatus()
	{
		return (String)get_Value("DocStatus");
	}

	public void setDocStatus(String DocStatus)
	{
		set_ValueNoCheck("DocStatus", DocStatus);
	}

	@Override
	public String getDocAction()
	{
		return (String)get_Value("DocAction");
	}

	@Override
	public void setDocAction(String DocAction)
	{
		set_ValueNoCheck("DocAction", DocAction);
	}

	public boolean isProcessed()
	{
		return get_ValueAsBoolean("Processed");
	}

	public void setProcessed(boolean Processed)
	{
		set_ValueNoCheck("Processed", Processed);
	}

	public boolean isPosted()
	{
		return get_ValueAsBoolean("Posted");
	}

	public String getDocumentNo()
	{
		return (String)get_Value("DocumentNo");
	}

	public int getC_DocType_ID()
	{
		return get_ValueAsInt("C_DocType_ID");
	}

	public void setC_DocType_ID(int C_DocType_ID)
	{
		set_ValueNoCheck("C_DocType_ID", C_DocType_ID);
	}

	public MDocType getC_DocType()
	{
		return new MDocType(getCtx(), getC_DocType_ID(), get_TrxName());
	}

	public int getSalesRep_ID()
	{
		return get_ValueAsInt("SalesRep_ID");
	}

	public void setSalesRep_ID(int SalesRep_ID)
	{
		set_ValueNoCheck("SalesRep_ID", SalesRep_ID);
	}

	public int getC_BPartner_ID()
	{
		return get_ValueAsInt("C_BPartner_ID");
	}

	public void setC_BPartner_ID(int C_BPartner_ID)
	{
		set_ValueNoCheck("C_BPartner_ID", C_BPartner_ID);
	}

	public int getC_Currency_ID()
	{
		return get_ValueAsInt("C_Currency_ID");
	}

	public void setC_Currency_ID(int C_Currency_ID)
	{
		set_ValueNoCheck("C_Currency_ID", C_Currency_ID);
	}

	public void setDescription(String Description)
	{
		set_ValueNoCheck("Description", Description);
	}
}
