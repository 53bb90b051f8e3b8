/*
 * Creates or reverses an inventory movement that relocates the returned goods of a sales order, as
 * chosen by the DocStatus parameter: CO builds and completes the movement, and RE reverses it.
 * prepare reads the order ID and the status, and a record ID from the process context takes
 * precedence over the order parameter in both paths. CreateMovement turns each order line not
 * marked P into a movement line. It takes the source locator from the line's shipment line and the
 * target locator from the organization's GH_M_Locator_Use row. On a refusal it deletes the
 * half-built movement and leaves the reason in message_error, which doIt returns instead of Ok.
 */
package com.mimelia.puntocom.process;

import java.util.logging.Level;

import org.compiere.model.MInOutLine;
import org.compiere.model.MLocator;
import org.compiere.model.MMovement;
import org.compiere.model.MMovementLine;
import org.compiere.model.MOrder;
import org.compiere.model.MOrderLine;
import org.compiere.model.MSysConfig;
import org.compiere.model.Query;
import org.compiere.process.ProcessInfoParameter;
import org.compiere.process.SvrProcess;

public class CreateMovement4Return extends SvrProcess {

	private int p_C_Order_ID = 0;
	/**
	 * Record the process runs on; when it is non-zero it is used instead of p_C_Order_ID.
	 */
	private int p_Record_ID = 0;
	/**
	 * CO or RE selects the branch in doIt; any other value, including the empty default, does
	 * nothing and returns Ok.
	 */
	private String p_DocStatus = "";
	private String message ="";
	/**
	 * Reason that doIt returns on failure; it stays Error when a path sets no text of its own,
	 * such as an unknown product condition or a failed reversal.
	 */
	private String message_error = "Error";
	
	@Override
	protected void prepare() {
		ProcessInfoParameter[] para = getParameter();
		for (int i = 0; i < para.length; i++) {
			String name = para[i].getParameterName();
			if (name.equals("C_Order_ID"))
				p_C_Order_ID = para[i].getParameterAsInt();
			else if (name.equals("DocStatus"))
				p_DocStatus = para[i].getParameterAsString();
			else
				log.log(Level.SEVERE, "Unknown Parameter: " + name);
		}
		// Read after the parameters, so a launch from a record takes precedence over the order
		// parameter.
		if (getRecord_ID() != 0)
			p_Record_ID = getRecord_ID();
	}

	@Override
	protected String doIt() throws Exception {
		String msg = "Ok";
		if (p_DocStatus.compareTo("CO") == 0) {
			// A refused movement answers its reason instead of "Ok".
			if (!CreateMovement())
				msg = message_error;
		} else if (p_DocStatus.compareTo("RE") == 0) {
			if (!ReverseMovement())
				msg = message_error;
		}
		return msg;
	} // doIt

	/**
	 * Creates and completes an inventory movement for the returned order lines,
	 * moving each product to the damaged or not-available locator of the organization.
	 * @return true if the movement was completed
	 */
	private boolean CreateMovement() {
		MLocator locatorTo = null;
		int locatorFrom = 0;
		int locatorToID = 0;
		int countlines = 0;
		MOrder Order = null;
		if (p_Record_ID == 0)
			Order = new MOrder (getCtx(), p_C_Order_ID, get_TrxName());
		else
			Order = new MOrder (getCtx(), p_Record_ID, get_TrxName());
		MOrderLine[] OrderLines = Order.getLines();
		// Refuses a second run: if a completed movement is already tagged with this order, the
		// method stops before creating anything.
		MMovement checkmovement = (MMovement)new Query(getCtx(),MMovement.Table_Name,"C_Order_ID = "+Order.getC_Order_ID()+" AND "+"DocStatus='CO'",get_TrxName()).first();
		if(checkmovement!=null){
			message_error="Ya existe un movimiento procesado para esta orden: " + "NroDocumento->"+checkmovement.getDocumentNo();
			return false;
		}	
		MMovement Movement = new MMovement(getCtx(),0,get_TrxName());
		Movement.setAD_Org_ID(Order.getAD_Org_ID());
		Movement.setSalesRep_ID(Order.getSalesRep_ID());
		Movement.setMovementDate(Order.getDateOrdered());
		// Tags the movement with the order through a custom column; both the duplicate check above
		// and ReverseMovement find movements by this column.
		Movement.set_CustomColumn("C_Order_ID", Order.getC_Order_ID());
		// The document type comes from the client's DoctypeForReturns system setting, or 0 when
		// that setting is absent.
		int MovementDocTypeID = MSysConfig.getIntValue ("DoctypeForReturns", 0, Order.getAD_Client_ID());
		Movement.setC_DocType_ID(MovementDocTypeID);
		// Saved before the loop so that lines can attach to it and so that every failure path can
		// delete it.
		Movement.saveEx();
		for (int i =0; i < OrderLines.length; i++) {
			MOrderLine Oline = OrderLines[i];
			// Lines in condition P are skipped; only the other lines are counted and moved.
			if ((Oline.get_ValueAsString("product_condition")).compareTo("P") != 0) {

				countlines++;

				// The source locator is that of the first shipment line for this order line; if
				// there is none, the run aborts.
				MInOutLine IOline = (MInOutLine)new Query(getCtx(),MInOutLine.Table_Name,"C_OrderLine_ID = "+Oline.getC_OrderLine_ID(),get_TrxName()).first();
				locatorFrom = IOline != null ? IOline.getM_Locator_ID() : 0;
				
				if (locatorFrom <= 0) {
					Movement.deleteEx(false);
					message_error = "No locatorFrom";
					return false;
				}
				MSysConfig.getIntValue ("M_Warehouse_Return_ID", 0, Order.getAD_Client_ID());
				// D sends the goods to the organization's damaged locator and N to its
				// not-available locator, each taken as the first locator matched through
				// GH_M_Locator_Use.
				if ((Oline.get_ValueAsString("product_condition")).compareTo("D") == 0) {
					locatorTo =(MLocator)new Query(getCtx(),MLocator.Table_Name,
							"M_Locator_ID IN (SELECT m_locator_damaged_id FROM GH_M_Locator_Use WHERE AD_Org_ID = "+Order.getAD_Org_ID()+")",get_TrxName()).first();
				} else if ((Oline.get_ValueAsString("product_condition")).compareTo("N") == 0) {
					locatorTo =(MLocator)new Query(getCtx(),MLocator.Table_Name,
							"M_Locator_ID IN (SELECT m_locator_na_id FROM GH_M_Locator_Use WHERE AD_Org_ID = "+Order.getAD_Org_ID()+")",get_TrxName()).first();
				} else {
					// For any other condition, message_error is left unchanged, so doIt answers
					// with its current value.
					log.log(Level.SEVERE, "Condicion de producto invalida");
					Movement.deleteEx(false);
					return false;
				}
				locatorToID = locatorTo != null ? locatorTo.getM_Locator_ID() : 0;
				
				System.out.println(locatorToID);
				if (locatorToID <= 0) {
					Movement.deleteEx(false);
					message_error = "No locatorTo. You need to Create a Use for the Org "+Order.getAD_Org_ID();
					return false;
				}
				MMovementLine MovementLine = new MMovementLine(Movement);
				MovementLine.setM_Product_ID(Oline.getM_Product_ID());
				MovementLine.setM_Locator_ID(locatorFrom);
				MovementLine.setM_LocatorTo_ID(locatorToID);
				// Moves the entered quantity; for example, 3 units entered give a movement
				// quantity of 3.
				MovementLine.setMovementQty(Oline.getQtyEntered());
				MovementLine.saveEx();
			}
		}
		// When every line is in condition P there is nothing to move, so the empty movement is
		// deleted.
		if (countlines == 0) {
			Movement.deleteEx(false);
			message_error = "No lines to Process";
			return false;
		} else {
			// A refused completion undoes the whole run and shows its reason.
			if (!Movement.processIt(MOrder.DOCACTION_Complete))
				throw new IllegalStateException(Movement.getProcessMsg());
			// Saved again to persist the state left by completion.
			Movement.saveEx();
			// Logs the completed movement under its document type name and number, linked to the
			// movement record.
			addBufferLog(	Movement.getM_Movement_ID(), 
								Movement.getMovementDate(),
								null, 
								Movement.getC_DocType().getName()+" "+Movement.getDocumentNo(), 
								Movement.get_Table_ID(), 
								Movement.getM_Movement_ID());
		}
		return true;
	}

	/**
	 * Reverses the movement linked to the order.
	 * @return true if the movement was reversed
	 */
	private boolean ReverseMovement() {
		MOrder Order = new MOrder (getCtx(), p_Record_ID == 0 ? p_C_Order_ID : p_Record_ID, get_TrxName());
		MMovement Movement = (MMovement)new Query(getCtx(),MMovement.Table_Name,"C_Order_ID="+Order.getC_Order_ID(),get_TrxName()).first();
		// Only the first movement linked to the order is reversed, looked up through the
		// record, or else the C_Order_ID parameter, as when creating it.
		if (Movement == null || ! Movement.reverseCorrectIt())
			return false;
		// Saved so that the state change from the reversal is persisted.
		Movement.saveEx();
		return true;
	}
}
