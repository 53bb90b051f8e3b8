package com.mimelia.puntocom.process;

import com.mimelia.puntocom.model.MGH_m_locator_use;
import com.mimelia.puntocom.model.MInventoryPcom;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.logging.Level;

import org.compiere.model.MInventoryLine;
import org.compiere.model.MLocator;
import org.compiere.model.MSysConfig;
import org.compiere.model.Query;
import org.compiere.process.DocAction;
import org.compiere.process.ProcessInfoLog;
import org.compiere.process.ProcessInfoParameter;
import org.compiere.process.SvrProcess;
import org.compiere.util.Env;

/**
 *  When the Waste Inventory Document (movement) is completed, this 
 *  Process will generate a Waste Inventory Control Document based on difference not founded when different locations were previously taken inventory.
 *  Those missing items go to the organization's lost-items storage location and one inventory Control document (Diference) will be generated
 */
public class CreateWasteInventory extends SvrProcess {

	private int p_Record_ID = 0;
	private String p_DocStatus   = "";

	private String message       = "";
	private String message_error = "Error";
	
	int DocTypeWIVID = 0;

	@Override
	protected void prepare() {
		ProcessInfoParameter[] para = getParameter();
		for (int i = 0; i < para.length; i++) {
			String name = para[i].getParameterName();
			if (name.equals("DocStatus"))
				p_DocStatus     = para[i].getParameterAsString();
			
			else
				log.log(Level.SEVERE, "Unknown Parameter: " + name);
		}

		if (getRecord_ID() != 0) {
			p_Record_ID = getRecord_ID();
		}

		
	}	//	prepare

	@Override
	protected String doIt() throws Exception {
		//  Document type for the waste inventory, from system configuration
		DocTypeWIVID  = MSysConfig.getIntValue("DoctypeForWasteInventory",0,getProcessInfo().getAD_Client_ID() );

		// Only a Completed status triggers the waste document; any other status skips straight to
		// the final "Error", so this process acts only after the request inventory is completed.
		if (p_DocStatus.compareTo(DocAction.STATUS_Completed) == 0) {
			MInventoryPcom RequestInv = null;
			RequestInv = new MInventoryPcom(getCtx(), getProcessInfo().getRecord_ID(), get_TrxName());
			// The new document goes to the organization of the request inventory; RequestInv is
			// read with the record of the process instance, not the p_Record_ID field.
			if (!CreateInventory(RequestInv.getAD_Org_ID(),  DocTypeWIVID, RequestInv)){
				getProcessInfo().setError(true);
				getProcessInfo().addLog(
						new ProcessInfoLog(getProcessInfo().getAD_Process_ID(), 
								new Timestamp(System.currentTimeMillis()), null, message_error));
				return message_error;
			}
			return message;
		}
		return "Error";
		
	}
	
	private boolean CreateInventory(int org, int DocType, MInventoryPcom RequestInv) {
		MInventoryPcom Inventory = null;
		MInventoryLine[] RequestInvLines;
		
		int QtyCount = 0;
		int QtyBook = 0;
		int Difference = 0;
		
		RequestInvLines = RequestInv.getLines(true);
			
			// First pass only decides whether any line is short. Only positive book-minus-count
			// differences add up, so surpluses never offset shortages: lines 10/7 and 5/8 give 3,
			// not 0.
			for (int i = 0; i < RequestInvLines.length; i++) {
				MInventoryLine RequestInvLine = RequestInvLines[i];
				// intValue drops any fraction, so 2.6 counted against 4 book gives 4 - 2 = 2.
				QtyCount = RequestInvLine.getQtyCount().intValue();
				QtyBook  = RequestInvLine.getQtyBook().intValue();
				
				if((QtyBook - QtyCount) > 0  ) {
					Difference = Difference + (QtyBook - QtyCount);
				}
			}

			if (Difference > 0) {
				// Record ID 0 creates a new inventory header in the same transaction as the
				// process.
				Inventory = new MInventoryPcom(getCtx(), 0, get_TrxName());
				Inventory.setAD_Org_ID(org);
				// The first locator-use row of the organization supplies the lost-items locator;
				// the warehouse of the new document follows from that locator.
				MGH_m_locator_use OrgLocatorUses = new Query(getCtx(), "GH_m_locator_use", "AD_Org_ID = "+org, get_TrxName()).first();
				MLocator locator = new MLocator(getCtx(), OrgLocatorUses.getm_locator_lost_id(),get_TrxName());
				Inventory.setM_Warehouse_ID(locator.getM_Warehouse_ID());
				// Movement date is the login date from the context, not the request inventory
				// date.
				Inventory.setMovementDate(Env.getContextAsDate(getCtx(), "#Date"));
				Inventory.setC_DocType_ID(DocType);
				// Header must be saved before lines are built on it, since each line takes the
				// header as parent.
				Inventory.saveEx();
							
				for (int i = 0; i < RequestInvLines.length; i++) {
					MInventoryLine RequestInvLine = RequestInvLines[i];
					QtyCount = RequestInvLine.getQtyCount().intValue();
					QtyBook  = RequestInvLine.getQtyBook().intValue();
					// Difference is reused here per line, replacing the total from the first pass.
					Difference = QtyBook - QtyCount;
					
					if(Difference > 0  ) {
						// Each short line becomes a line at the lost locator with the shortage as
						// its quantity and book quantity zero.
						MInventoryLine ILine = new MInventoryLine(Inventory, locator.getM_Locator_ID(),
								RequestInvLine.getM_Product_ID(), 0, Env.ZERO, BigDecimal.valueOf(Difference));
						ILine.saveEx();
	 				}
				}
						
				// Completing posts the document; the header is saved again afterwards so the new
				// status is stored. A refused completion answers its reason.
				if (!Inventory.processIt(DocAction.ACTION_Complete)) {
					message_error = Inventory.getProcessMsg();
					return false;
				}
				Inventory.saveEx();
				
				// The inventory's table is passed so the log links to the created document.
				addBufferLog(Inventory.getM_Inventory_ID(),Inventory.getMovementDate(),null,
						(Inventory.getC_DocType().getName()+" "+Inventory.getDocumentNo()),Inventory.get_Table_ID(),Inventory.getM_Inventory_ID());	
			return true;
			}
		return true;
	}

}
