/*
 * Runs as a server process on a completed or reversed inventory movement, or on a movement
 * confirmation, and generates the next movement of a multi-step transfer flow. prepare stores the
 * record, status and table parameters in fields. doIt loads the document type ids from system
 * configuration and, for status CO, calls ProcessMovement. That method picks the next document
 * type, organization and locator from the current document's type and the per-organization
 * GH_m_locator_use record, then delegates to CreateMovement or CreateReturnMovement. Scrapped
 * quantities on confirmation lines drive return movements and the reversal of inventories whose
 * description names the confirmation. For status RE, ReverseMovement undoes the movement that
 * references the record.
 */
package com.mimelia.puntocom.process;

import com.mimelia.puntocom.model.MGH_m_locator_use;
import com.mimelia.puntocom.model.MInventoryPcom;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;
import java.util.logging.Level;

import org.compiere.model.MMovement;
import org.compiere.model.MMovementConfirm;
import org.compiere.model.MMovementLine;
import org.compiere.model.MMovementLineConfirm;
import org.compiere.model.MOrg;
import org.compiere.model.MSysConfig;
import org.compiere.model.Query;
import org.compiere.process.ProcessInfoLog;
import org.compiere.process.ProcessInfoParameter;
import org.compiere.process.SvrProcess;
import org.compiere.util.Env;

public class CreateMovement4Transfer extends SvrProcess {
	
	/**	Parameters			*/
	private int p_Record_ID = 0;
	/**
	 * Only "CO" and "RE" lead to any work in doIt; every other value, including this empty
	 * default, makes doIt return "Error".
	 */
	private String p_DocStatus = "";
	/**
	 * doIt returns this on success, and nothing in this class changes it from the empty string.
	 */
	private String message = "";
	/**
	 * Helpers overwrite this with a specific text before returning false or throwing, and doIt
	 * reports the last value. It therefore holds the reason for the most recent failure.
	 */
	private String message_error = "Error";
	/**
	 * Filled from the AD_Table_ID parameter. ProcessMovement accepts it as an alternative to the
	 * table of the process info when choosing between the movement branch and the confirmation
	 * branch.
	 */
	private int p_Table_ID = 0;
	/**
	 * Each DocType field is loaded in doIt from a client-level system configuration key and
	 * defaults to 0. Routing compares these fields against C_DocType_ID, so they must be loaded
	 * before ProcessMovement or the create methods run.
	 */
	int DocTypeREQID = 0;
	int DocTypeTRAID = 0;
	int DocTypeWARID = 0;
	int DocTypeWADID = 0;
	int DocTypeWATID = 0;
	int DocTypeMTDID = 0;
	int DocTypeRECID = 0;
	int DocTypeRETID = 0;
	int DocTypeMERID = 0;
	int DocTypeCCRID = 0;
	int DocTypeCCTID = 0;
	int DocTypeCCCID = 0;
	int DocTypeETWID = 0;
	int DocTypeREWID = 0;
	int DocTypeRDWID = 0;
	int DocTypeMAWID = 0;
	int DocTypeRAWID = 0;
	int DocTypeRTWID = 0;
	int DocTypeMTFID = 0;
	int DocTypeCONID = 0;
	
	/**
	 * Reads the process parameters into fields. Any parameter name other than the three known ones
	 * is only logged at SEVERE level.
	 */
	@Override
	protected void prepare() {
		ProcessInfoParameter[] para = getParameter();
		for (int i = 0; i < para.length; i++) {
			String name = para[i].getParameterName();
			// A zero M_Movement_ID is ignored, so an empty parameter cannot overwrite a record id
			// already in p_Record_ID.
			if (name.equals("M_Movement_ID") && para[i].getParameterAsInt() != 0)
				p_Record_ID = para[i].getParameterAsInt();
			else if (name.equals("DocStatus"))
				p_DocStatus = para[i].getParameterAsString();
			else if (name.equals("AD_Table_ID"))
				p_Table_ID = para[i].getParameterAsInt();
			else 
				log.log(Level.SEVERE, "Unknown Parameter: " + name);
		}
		
		// The record the process was launched from wins over the parameter. For example, parameter
		// 100 and window record 200 leave p_Record_ID at 200.
		if (getRecord_ID()!=0) 
			p_Record_ID = getRecord_ID();
		
		// This test uses the table of the process info, not p_Table_ID, and only logs the
		// movement's document number; it changes no state.
		if (getTable_ID()==MMovement.Table_ID) {
			MMovement mov = new MMovement(getCtx(), p_Record_ID, get_TrxName());
		    log.log(Level.INFO, "Creando Movimiento a: "+mov.getDocumentNo());
		}
	}
	
	/**
	 * Loads the configuration first, because every routing decision below compares document types
	 * against those ids.
	 */
	@Override
	protected String doIt() throws Exception {
		// Each id is read for the client of the running process, with 0 as the default when the
		// key is missing.
		DocTypeREQID = MSysConfig.getIntValue("DoctypeForTransferRequest", 0, getProcessInfo().getAD_Client_ID());
		DocTypeTRAID = MSysConfig.getIntValue("DoctypeForTransferApproval", 0, getProcessInfo().getAD_Client_ID());
		DocTypeWARID = MSysConfig.getIntValue("DoctypeForWarehouseRequest", 0, getProcessInfo().getAD_Client_ID());
		DocTypeWADID = MSysConfig.getIntValue("DoctypeForWarehouseApproval", 0, getProcessInfo().getAD_Client_ID());
		DocTypeWATID = MSysConfig.getIntValue("DoctypeForWarehouseTransfer", 0, getProcessInfo().getAD_Client_ID());
		DocTypeRECID = MSysConfig.getIntValue("DoctypeForTransferReception", 0, getProcessInfo().getAD_Client_ID());
		DocTypeRETID = MSysConfig.getIntValue("DoctypeForTransferReturn", 0, getProcessInfo().getAD_Client_ID());
		DocTypeMERID = MSysConfig.getIntValue("DoctypeForWasteMovement", 0, getProcessInfo().getAD_Client_ID());
		DocTypeCCRID = MSysConfig.getIntValue("DoctypeForCCRequest", 0, getProcessInfo().getAD_Client_ID());
		DocTypeCCTID = MSysConfig.getIntValue("DoctypeForCCDeliver", 0, getProcessInfo().getAD_Client_ID());
		DocTypeCCCID = MSysConfig.getIntValue("DoctypeForCCConfirmDeliver", 0, getProcessInfo().getAD_Client_ID());
		DocTypeETWID = MSysConfig.getIntValue("DoctypeForEntry2Main", 0, getProcessInfo().getAD_Client_ID());
		DocTypeREWID = MSysConfig.getIntValue("DoctypeForReturn2Warehouse", 0, getProcessInfo().getAD_Client_ID());
		DocTypeRDWID = MSysConfig.getIntValue("DoctypeForReturnReception", 0, getProcessInfo().getAD_Client_ID());
		DocTypeMAWID = MSysConfig.getIntValue("DoctypeForMovement2Analysis", 0, getProcessInfo().getAD_Client_ID());
		DocTypeRAWID = MSysConfig.getIntValue("DoctypeForReception2Analysis", 0, getProcessInfo().getAD_Client_ID());
		DocTypeMTDID = MSysConfig.getIntValue("DoctypeForDispachReception", 0, getProcessInfo().getAD_Client_ID());
		DocTypeRTWID = MSysConfig.getIntValue("DoctypeForReturn2Main", 0, getProcessInfo().getAD_Client_ID());
		DocTypeMTFID = MSysConfig.getIntValue("DoctypeForForeignStoreTransit", 0, getProcessInfo().getAD_Client_ID());
		DocTypeCONID = MSysConfig.getIntValue("DoctypeForConsumible", 0, getProcessInfo().getAD_Client_ID());
		
		// A failed completion is reported without an exception: the error flag is set,
		// message_error is added to the process log and returned. A failed reversal instead throws
		// IllegalStateException carrying message_error.
		if (p_DocStatus.compareTo("CO") == 0) {
			if (!ProcessMovement()) {
				getProcessInfo().setError(true);
				getProcessInfo().addLog(new ProcessInfoLog(getProcessInfo().getAD_Process_ID(),
						new Timestamp(System.currentTimeMillis()), null, (message_error)));
				return message_error;
			}
		} else if (p_DocStatus.compareTo("RE") == 0) {
			if (!ReverseMovement()) 
				throw new IllegalStateException(message_error);				
	    } else {
			// Statuses other than CO and RE return here before any document is read or written.
			return "Error";
		}
		
		return message;
	}
	
	/**
	 * Builds one return movement from the scrapped quantities of the confirmation whose id is
	 * p_Record_ID, not from the lines of RequestMov. With LocatorTo 0, only fully scrapped lines
	 * are sent back with source and destination swapped; otherwise every scrapped line goes to
	 * LocatorTo. The method returns true or throws.
	 */
	private boolean CreateReturnMovement(int org, int LocatorTo, int DocType, MMovement RequestMov) {
	    MMovementConfirm Confirm = null;
	    MMovement MovementReturn = null;
	    
	    // p_Record_ID is read here as a movement confirmation id, so the confirmation being
	    // processed supplies the quantities and descriptions.
	    Confirm = new MMovementConfirm(getCtx(), p_Record_ID, get_TrxName());
	    MMovementLineConfirm[] MovementLinesConfirm = Confirm.getLines(true);
	    MMovementLine MovementLineReturn = null;
	    
	    // Sums signum values, so each positive scrapped line adds 1 and each negative one
	    // subtracts 1. For example, scrapped quantities 2.5, 0 and 1 give Difference 2.
	    int Difference = 0;
	    for (int i = 0; i < MovementLinesConfirm.length; i++) {
			MMovementLineConfirm MCline = MovementLinesConfirm[i];
			// Each line with any scrapped quantity, whole or fractional, counts.
			Difference += MCline.getScrappedQty().signum();
		}
	    
	    // The header is created only for a positive count; otherwise MovementReturn stays null and
	    // the final completion step is skipped.
	    if (Difference > 0) {
	    	MovementReturn = new MMovement(getCtx(), 0, get_TrxName());
	    	MovementReturn.setAD_Org_ID(RequestMov.getAD_Org_ID());
		    MovementReturn.setSalesRep_ID(RequestMov.getSalesRep_ID());
		    // Return headers take the login date from the context, unlike forward movements, which
		    // copy the request's date.
		    MovementReturn.setMovementDate(Env.getContextAsDate(getCtx() , "#Date"));
		    MovementReturn.set_CustomColumn("M_MovementRef_ID", RequestMov.getM_Movement_ID());
			MovementReturn.set_CustomColumn("AD_OrgTo_ID", RequestMov.get_ValueAsInt("AD_OrgTo_ID"));
		    MovementReturn.setC_DocType_ID(DocType);
		    try {
		    	MovementReturn.saveEx();
		    } catch (Exception e) {
		    	message_error = "No Pudo Salvar cabecera de movimiento por diferencia";
		    	log.log(Level.SEVERE, (message_error));
		    	throw new IllegalStateException(message_error);
			} 
	    }
	    
	    for (int i = 0; i < MovementLinesConfirm.length; i++) {
			MMovementLineConfirm MCline = MovementLinesConfirm[i];
			// The original movement line is reloaded because its target and scrapped quantities
			// and its locators decide the branch below.
			MMovementLine Mline = new MMovementLine(getCtx(), MCline.getM_MovementLine_ID(), get_TrxName());
			
			int dif = MCline.getScrappedQty().signum();	
		
			// LocatorTo 0 is the "send back" case. The return line is added to the header created
			// above, and its locators are the original line's locators reversed.
			if (LocatorTo == 0) {
				// This compares the original movement line, not the confirmation line. For
				// example, target 5 and scrapped 5 is returned, while target 5 and scrapped 2 is
				// skipped in this branch. The quantity always comes from the confirmation's
				// scrapped quantity.
				if (Mline.getTargetQty().compareTo(Mline.getScrappedQty()) == 0) {
					MovementLineReturn = new MMovementLine(MovementReturn); 
					MovementLineReturn.setM_Product_ID(Mline.getM_Product_ID());
					MovementLineReturn.setM_Locator_ID(Mline.getM_LocatorTo_ID());
					MovementLineReturn.setM_LocatorTo_ID(Mline.getM_Locator_ID());
					MovementLineReturn.setMovementQty(MCline.getScrappedQty());
					
					if (Mline.getDescription() != null){
						if (Mline.get_Value("Memo") != null) {
							MovementLineReturn.set_CustomColumn("Memo", Mline.get_Value("Memo") + " | " + RequestMov.getDocumentNo() + " -> "
									+ Mline.getDescription());
						} else {
							MovementLineReturn.set_CustomColumn("Memo", RequestMov.getDocumentNo() + " -> "
									+ Mline.getDescription());
						}
						
					} else if (Mline.get_Value("Memo") != null) {
						MovementLineReturn.set_CustomColumn("Memo", Mline.get_Value("Memo"));
					}
					
					// Both memo blocks read the original line's Memo, so a confirmation
					// description replaces what the first block wrote. For example, Memo "A", line
					// description "x", confirmation description "y" and document "M1" end as "A |
					// M1 -> y".
					if (MCline.getDescription() != null) {
						if (Mline.get_Value("Memo") != null) {
							MovementLineReturn.set_CustomColumn("Memo", Mline.get_Value("Memo") + " | " + RequestMov.getDocumentNo() + " -> "
									+ MCline.getDescription());
						} else {
							MovementLineReturn.set_CustomColumn("Memo", RequestMov.getDocumentNo() + " -> "
									+ MCline.getDescription());
						}
						
					} else if (Mline.get_Value("Memo") != null) {
						MovementLineReturn.set_CustomColumn("Memo", Mline.get_Value("Memo"));
					}
					
					MovementLineReturn.saveEx();
				}			
			} else {
				// With a target locator, every line with a positive scrapped quantity is returned
				// there, whatever its target quantity.
				if (dif > 0) {
					MovementLineReturn = new MMovementLine(MovementReturn); 
					MovementLineReturn.setM_Product_ID(Mline.getM_Product_ID());
	
					// Picks the source locator by the document type of RequestMov. A fully
					// scrapped line on a RECID or RDWID document leaves from the line's
					// destination. Otherwise CCCID, RDWID and RECID documents use the line's
					// source, and all other types use its destination.
					if (Mline.getTargetQty().compareTo(Mline.getScrappedQty()) == 0 && 
							(RequestMov.getC_DocType_ID() == DocTypeRECID || RequestMov.getC_DocType_ID() == DocTypeRDWID)) {
						MovementLineReturn.setM_Locator_ID(Mline.getM_LocatorTo_ID());
					} else if (RequestMov.getC_DocType_ID() == DocTypeCCCID || 
							RequestMov.getC_DocType_ID() == DocTypeRDWID || RequestMov.getC_DocType_ID() == DocTypeRECID) {
						MovementLineReturn.setM_Locator_ID(Mline.getM_Locator_ID());
					} else {
						MovementLineReturn.setM_Locator_ID(Mline.getM_LocatorTo_ID());
					}
					
					// All lines in this branch end in the same LocatorTo, which callers pass as
					// the lost locator of an organization.
					MovementLineReturn.setM_LocatorTo_ID(LocatorTo);
					MovementLineReturn.setMovementQty(MCline.getScrappedQty());
					
					if (Mline.getDescription() != null){
						if (Mline.get_Value("Memo") != null) {
							MovementLineReturn.set_CustomColumn("Memo", Mline.get_Value("Memo") + " | " + RequestMov.getDocumentNo() + " -> "
									+ Mline.getDescription());
						} else {
							MovementLineReturn.set_CustomColumn("Memo", RequestMov.getDocumentNo() + " -> "
									+ Mline.getDescription());
						}
						
					} else if (Mline.get_Value("Memo") != null) {
						MovementLineReturn.set_CustomColumn("Memo", Mline.get_Value("Memo"));
					}
					
					// As in the other branch, a confirmation description overrides the memo built
					// from the line description.
					if (MCline.getDescription() != null) {
						if (Mline.get_Value("Memo") != null) {
							MovementLineReturn.set_CustomColumn("Memo", Mline.get_Value("Memo") + " | " + RequestMov.getDocumentNo() + " -> "
									+ MCline.getDescription());
						} else {
							MovementLineReturn.set_CustomColumn("Memo", RequestMov.getDocumentNo() + " -> "
									+ MCline.getDescription());
						}
						
					} else if (Mline.get_Value("Memo") != null) {
						MovementLineReturn.set_CustomColumn("Memo", Mline.get_Value("Memo"));
					}
					
					MovementLineReturn.saveEx();
				}	
			}
		}
	    
	    if (Difference > 0) {
	    	// The inventories to reverse are found only by their description text, "Confirma
	    	// Movimiento " plus the confirmation's document number, with no wildcard. An inventory
	    	// with any other description, or one already reversed, is not reversed.
	    	List<MInventoryPcom> Reverses = new Query(getCtx(), "M_Inventory", "description LIKE ? AND DocStatus='CO'", get_TrxName())
	    			.setParameters("Confirma Movimiento " + Confirm.getDocumentNo()).list();
	    	
			// Logs the matched inventories at SEVERE level so the reversal is visible in the
			// server log.
			log.log(Level.SEVERE, "A reversar: " + Reverses);
	    
	    	// Each matched inventory is reverse-corrected and then saved, inside the process
	    	// transaction.
	    	for (MInventoryPcom Reverse: Reverses) {
	    		if (Reverse != null) {
	    			Reverse.reverseCorrectIt();
	    		    Reverse.saveEx();
	    		}
	    	}
	    	
	    	// Completing the return posts the movement, and a refusal aborts the run with the
	    	// document's own process message.
	    	if (!MovementReturn.processIt("CO"))
	    		throw new IllegalStateException(MovementReturn.getProcessMsg());
	    	MovementReturn.saveEx();

			// The buffer log links the new document by table and id, so the user sees its type
			// name and number in the process result.
			addBufferLog(MovementReturn.getM_Movement_ID(), MovementReturn.getMovementDate(), null,
					(MovementReturn.getC_DocType().getName()+" "+MovementReturn.getDocumentNo()),
					MMovement.Table_ID, MovementReturn.getM_Movement_ID());
			// This method returns true on both paths, so callers only fall through to their next
			// check when an exception is not thrown.
			return true;
	    }
	    
	    return true;
	}
	
	/**
	 * This method creates the next movement in the flow from RequestMov, with its header placed in
	 * org and its lines moved into LocatorTo. The Return code decides how scrapped quantities are
	 * handled. The method returns false only when there are no lines; a parent document that
	 * cannot be found, or a line, header or completion that fails, stops the process.
	 */
	private boolean CreateMovement(int org, int LocatorTo, int DocType, MMovement RequestMov, int Return ) {
		// Counts forward lines that were saved. Only the non-confirmation path checks it.
		int countlines = 0;
		
		MMovement Movement = new MMovement(getCtx(), 0, get_TrxName());
		
		boolean isForeingFrom = false;
		MGH_m_locator_use LocOfReqFrom = null;
		// Looks up the locator-use record of the request's destination organization; first returns
		// the first matching row.
		MGH_m_locator_use LocOfReqTo = (MGH_m_locator_use) new Query(getCtx(), "GH_m_locator_use", 
				"AD_Org_ID = " + RequestMov.get_ValueAsInt("AD_OrgTo_ID"), get_TrxName()).first();
		
		// The source organization is only looked up when the request has an AD_OrgFrom_ID value,
		// so isForeingFrom stays false without one.
		if (RequestMov.get_Value("AD_OrgFrom_ID") != null)
			LocOfReqFrom = (MGH_m_locator_use) new Query(getCtx(), "GH_m_locator_use", 
					"AD_Org_ID = " + RequestMov.get_ValueAsInt("AD_OrgFrom_ID"), get_TrxName()).first();
		
		if (LocOfReqFrom != null)
			isForeingFrom = LocOfReqFrom.isForeingOrg();
		
		// The header organization is the caller's org, except that a RECID delivered out is moved
		// to the request's source organization below.
		Movement.setAD_Org_ID(org);
		Movement.setSalesRep_ID(RequestMov.getSalesRep_ID());
		// The forward movement keeps the request's date rather than the context date.
		Movement.setMovementDate(RequestMov.getMovementDate());
		Movement.set_CustomColumn("M_MovementRef_ID", RequestMov.getM_Movement_ID());
		Movement.set_CustomColumn("isDeliverOut", RequestMov.get_ValueAsBoolean("isDeliverOut"));
		

			// AD_OrgFrom_ID is copied only when the destination is a call center or foreign, or
			// the source is foreign. MTFID takes the request's own organization, while WATID and
			// RECID carry over the request's AD_OrgFrom_ID.
			if (LocOfReqTo.isCallCenter() || LocOfReqTo.isForeingOrg() || isForeingFrom) {
				if (DocType == DocTypeMTFID) {
					Movement.set_CustomColumn("AD_OrgFrom_ID", RequestMov.getAD_Org_ID());
				} else if (DocType == DocTypeWATID || DocType == DocTypeRECID) {
					Movement.set_CustomColumn("AD_OrgFrom_ID", RequestMov.get_ValueAsInt("AD_OrgFrom_ID")); 
				}
			}

		// These checks run after the one above and can overwrite it. For example, a delivered-out
		// RECID first gets the request's AD_OrgFrom_ID and then the request's AD_OrgTo_ID.
		if (DocType == DocTypeTRAID) {
			Movement.set_CustomColumn("AD_OrgFrom_ID", RequestMov.get_ValueAsInt("AD_OrgTo_ID"));
		}
		
		if (DocType == DocTypeRECID) {			
			if (RequestMov.get_ValueAsBoolean("isDeliverOut")) {
				Movement.setAD_Org_ID(RequestMov.get_ValueAsInt("AD_OrgFrom_ID"));
				Movement.set_CustomColumn("AD_OrgFrom_ID", RequestMov.get_ValueAsInt("AD_OrgTo_ID"));
			}
		}
		
		// A request of type CONID always points AD_OrgTo_ID back at the request's organization.
		// Otherwise WATID, MTDID, CCTID and MTFID keep the request's destination and every other
		// type points back at the request's organization.
		if (RequestMov.getC_DocType_ID() == DocTypeCONID) {
			Movement.set_CustomColumn("AD_OrgTo_ID", RequestMov.getAD_Org_ID());
		} else {
			if (DocType == DocTypeWATID || DocType == DocTypeMTDID || DocType == DocTypeCCTID 
					|| DocType == DocTypeMTFID) {
				Movement.set_CustomColumn("AD_OrgTo_ID", RequestMov.get_ValueAsInt("AD_OrgTo_ID"));
			} else {
				Movement.set_CustomColumn("AD_OrgTo_ID", RequestMov.getAD_Org_ID());
			}
		}
			
		
		// The header is saved before any line is built, because each MMovementLine is created from
		// the saved parent movement.
		Movement.setC_DocType_ID(DocType);
		Movement.saveEx();
		
		try {
			Movement.saveEx();
		} catch (Exception e) {
			message_error = "No Pudo Salvar cabecera de movimiento Siguiente";
			log.log(Level.SEVERE, (message_error));
		} 
		
		// The request lines are used only when the process does not run on a confirmation.
		MMovementLine[] MovementLines = RequestMov.getLines(true);
		// Both totals are BigDecimal sums over the confirmation lines, so fractional quantities
		// are kept; they stay zero off the confirmation path.
		BigDecimal Difference = Env.ZERO;
		BigDecimal Target = Env.ZERO;
		
		// The choice follows the table of the process info only. On a confirmation, the lines come
		// from the confirmed and scrapped quantities; otherwise the request lines are copied.
		if (getProcessInfo().getTable_ID() == MMovementConfirm.Table_ID) {
		    MMovementConfirm Confirm = null;
		    MMovement MovementReturn = null;
		    
		    Confirm = new MMovementConfirm(getCtx(), p_Record_ID, get_TrxName());		
		    MMovementLineConfirm[] MovementLinesConfirm = Confirm.getLines(true);
		    
		    // For example, lines (target 10, scrapped 3) and (target 5, scrapped 0) give
		    // Difference 3 and Target 15.
		    for (int i = 0; i < MovementLinesConfirm.length; i++) {
				MMovementLineConfirm MCline = MovementLinesConfirm[i];
				Difference = Difference.add(MCline.getScrappedQty());			
				Target = Target.add(MCline.getTargetQty());
			}
		    
		    // A return header is created only when the caller asked for a return (Return 1, 2 or
		    // 3) and some quantity was scrapped. The lines loop below depends on
		    // MovementReturn being non-null whenever Return is non-zero and a line has scrapped
		    // quantity.
		    if (Return != 0 && Difference.signum() > 0) { //Con Return distinto de 0 y diferencias se crea un movimiento de Retorno
		    	if (Difference.signum() > 0) {
		    		MovementReturn = new MMovement(getCtx(), 0, get_TrxName());
		    		MovementReturn.setAD_Org_ID(RequestMov.getAD_Org_ID());
			    	MovementReturn.setSalesRep_ID(RequestMov.getSalesRep_ID());
			    	MovementReturn.setMovementDate(Env.getContextAsDate(getCtx() , "#Date"));
			    	MovementReturn.set_CustomColumn("M_MovementRef_ID", RequestMov.getM_Movement_ID());
			    	
			    	// A return from a CCTID step uses the MERID type; every other return uses
			    	// RETID.
			    	if (DocType == DocTypeCCTID)
			    		MovementReturn.setC_DocType_ID(DocTypeMERID);
			    	else
			    		MovementReturn.setC_DocType_ID(DocTypeRETID);
			    	
			    	try {
				    	MovementReturn.saveEx();
			    	} catch (Exception e) {
			    		message_error = "No Pudo Salvar cabecera de movimiento de Retorno";
			    		log.log(Level.SEVERE, (message_error));
			    		throw new IllegalStateException(message_error);
					} 	
		    	}  	
		    }
		    
			for (int i = 0; i < MovementLinesConfirm.length; i++) {
				MMovementLineConfirm MCline = MovementLinesConfirm[i];
				MMovementLine Mline = new MMovementLine(getCtx(), MCline.getM_MovementLine_ID(), get_TrxName());
				
				// A forward line is made only when the original line is not fully scrapped, using
				// the confirmed quantity. For example, target 10, scrapped 3 and confirmed 7
				// forwards 7, while target 10 and scrapped 10 forwards nothing.
				if (Mline.getTargetQty().compareTo(Mline.getScrappedQty()) != 0) {
					MMovementLine MovementLine = new MMovementLine(Movement);

					MovementLine.setM_Product_ID(Mline.getM_Product_ID());
					// Goods continue from where the previous movement left them, its destination,
					// into the locator chosen by the caller.
					MovementLine.setM_Locator_ID(Mline.getM_LocatorTo_ID());
					MovementLine.setM_LocatorTo_ID(LocatorTo);
					MovementLine.setMovementQty(MCline.getConfirmedQty());
					
					if (Mline.getDescription() != null){
						if (Mline.get_Value("Memo") != null) {
							MovementLine.set_CustomColumn("Memo", Mline.get_Value("Memo") + " | " + RequestMov.getDocumentNo() + " -> "
									+ Mline.getDescription());
						} else {
							MovementLine.set_CustomColumn("Memo", RequestMov.getDocumentNo() + " -> "
									+ Mline.getDescription());
						}
						
					} else if (Mline.get_Value("Memo") != null) {
						MovementLine.set_CustomColumn("Memo", Mline.get_Value("Memo"));
					}
					
					// As in the return lines, a confirmation description replaces the memo built
					// from the line description.
					if (MCline.getDescription() != null) {
						if (Mline.get_Value("Memo") != null) {
							MovementLine.set_CustomColumn("Memo", Mline.get_Value("Memo") + " | " + RequestMov.getDocumentNo() + " -> "
									+ MCline.getDescription());
						} else {
							MovementLine.set_CustomColumn("Memo", RequestMov.getDocumentNo() + " -> "
									+ MCline.getDescription());
						}
						
					} else if (Mline.get_Value("Memo") != null) {
						MovementLine.set_CustomColumn("Memo", Mline.get_Value("Memo"));
					}
					
					// Up to three save attempts
					for (int j = 0; j < 3; j++) {
						// Setting j to 10 ends the loop after the first successful save.
						if (!MovementLine.save())
							continue;
						else
							j = 10;	
					}
					
					// A line that none of the attempts saved stops the process.
					if (MovementLine.get_ID() == 0)
						throw new IllegalStateException("No Pudo Salvar linea de movimiento Siguiente");
					// countlines is not checked on this path, so a confirmation with every line
					// fully scrapped still reaches the completion step below.
					countlines++;
				}
				
				if (Return != 0) { //Return Diferente de 0 quiere decir que es un movimiento de retorno
					// Only a line with a positive scrapped quantity gets a return line, added to
					// the return header created above.
					int dif = MCline.getScrappedQty().signum();		
					
					if (dif > 0) {
						MMovementLine MovementLineReturn = new MMovementLine(MovementReturn);
						// The parent is the document this request references; its type and
						// organization steer the destination locator below.
						MMovement Parent = new MMovement(getCtx(), RequestMov.get_ValueAsInt("M_MovementRef_ID"), get_TrxName());
						
						if (Parent.get_ID() == 0) {
							message_error = "Error, No existe Documento Padre para: " + RequestMov.getDocumentNo();
				    		log.log(Level.SEVERE, "Error, No existe Documento Padre para: " + RequestMov.getDocumentNo());
				    		throw new IllegalStateException(message_error);
						}
						
						MovementLineReturn.setM_Product_ID(Mline.getM_Product_ID());
						// The return leaves from the line's source locator, or from its
						// destination when the line is fully scrapped.
						MovementLineReturn.setM_Locator_ID(Mline.getM_Locator_ID());
						
						MOrg OrgRet = new MOrg(getCtx(), RequestMov.getAD_Org_ID(), get_TrxName());
						
						// Three locator-use records are read: the request's own organization, the
						// request's destination organization and the parent's organization.
						MGH_m_locator_use OrgLocatorUses = (MGH_m_locator_use) new Query(getCtx(), "GH_m_locator_use", 
				    			"AD_Org_ID = " + OrgRet.getAD_Org_ID(), get_TrxName()).first();
						
						MGH_m_locator_use OrgLocatorUsesDev = (MGH_m_locator_use) new Query(getCtx(), "GH_m_locator_use", 
				    			"AD_Org_ID = " + RequestMov.get_ValueAsInt("AD_OrgTo_ID"), get_TrxName()).first();
						
						MGH_m_locator_use OrgLocatorUsesParent = (MGH_m_locator_use) new Query(getCtx(), "GH_m_locator_use", 
				    			"AD_Org_ID = " + Parent.getAD_Org_ID(), get_TrxName()).first();
						
						if (Mline.getTargetQty().compareTo(Mline.getScrappedQty()) == 0) {
							MovementLineReturn.setM_Locator_ID(Mline.getM_LocatorTo_ID());
						} 
						
						// The first matching case sets the destination. For example, Return 2 with
						// DocType CCTID uses the parent organization's lost locator, while Return
						// 3 always uses the request organization's reserve locator. Return 1
						// chooses between the consumable locator, the line's source and the main
						// locator.
						if (Mline.getTargetQty().compareTo(Mline.getScrappedQty()) == 0 &&
								Return == 1 && DocType == DocTypeWATID && Parent.getC_DocType_ID() == DocTypeCONID) {
							MovementLineReturn.setM_LocatorTo_ID(OrgLocatorUsesDev.getm_locator_consumible_id());
						} else if (Mline.getTargetQty().compareTo(Mline.getScrappedQty()) == 0 && 
								Return == 1 && (DocType == DocTypeCCCID || DocType == DocTypeWATID)) {
							MovementLineReturn.setM_LocatorTo_ID(Mline.getM_Locator_ID());
						} else if (Return == 1 && DocType == DocTypeWATID && Parent.getC_DocType_ID() == DocTypeCONID) {
							MovementLineReturn.setM_LocatorTo_ID(OrgLocatorUsesDev.getm_locator_consumible_id());
						} else if (Return == 1 && RequestMov.getC_DocType_ID() == DocTypeWATID) {
							MovementLineReturn.setM_LocatorTo_ID(Mline.getM_Locator_ID());
						} else if (Return == 1) { //Si es movimiento de nuevos recibos
							MovementLineReturn.setM_LocatorTo_ID(OrgLocatorUses.getm_locator_main_id());
						} else if (Return == 2 && DocType == DocTypeMAWID){
							MovementLineReturn.setM_LocatorTo_ID(OrgLocatorUsesDev.getm_locator_lost_id());
						} else if (Return == 2 && DocType == DocTypeCCTID){
							MovementLineReturn.setM_LocatorTo_ID(OrgLocatorUsesParent.getm_locator_lost_id());
						} else if (Return == 2 && DocType == DocTypeWATID){
							MovementLineReturn.setM_LocatorTo_ID(OrgLocatorUsesParent.getm_locator_lost_id());
						} else if (Return == 2){
							MovementLineReturn.setM_LocatorTo_ID(OrgLocatorUses.getm_locator_lost_id());
						} else if (Return == 3){
							MovementLineReturn.setM_LocatorTo_ID(OrgLocatorUses.getm_locator_reserve_id());
						}
						
						// The returned quantity is the confirmation's scrapped quantity, whatever
						// the locators chosen.
						MovementLineReturn.setMovementQty(MCline.getScrappedQty());
						
						if (Mline.getDescription() != null){
							if (Mline.get_Value("Memo") != null) {
								MovementLineReturn.set_CustomColumn("Memo", Mline.get_Value("Memo") + " | " + RequestMov.getDocumentNo() + " -> "
										+ Mline.getDescription());
							} else {
								MovementLineReturn.set_CustomColumn("Memo", RequestMov.getDocumentNo() + " -> "
										+ Mline.getDescription());
							}
							
						} else if (Mline.get_Value("Memo") != null) {
							MovementLineReturn.set_CustomColumn("Memo", Mline.get_Value("Memo"));
						}
						
						if (MCline.getDescription() != null) {
							if (Mline.get_Value("Memo") != null) {
								MovementLineReturn.set_CustomColumn("Memo", Mline.get_Value("Memo") + " | " + RequestMov.getDocumentNo() + " -> "
										+ MCline.getDescription());
							} else {
								MovementLineReturn.set_CustomColumn("Memo", RequestMov.getDocumentNo() + " -> "
										+ MCline.getDescription());
							}
							
						} else if (Mline.get_Value("Memo") != null) {
							MovementLineReturn.set_CustomColumn("Memo", Mline.get_Value("Memo"));
						}
						
						// Unlike the forward line, a return line gets one save, and a failure
						// throws at once.
						MovementLineReturn.saveEx();
					}	
				}			
			}
			
			// With a return requested and something scrapped, matching inventories are reversed
			// and the return is completed. This query has no DocStatus filter, unlike the one in
			// CreateReturnMovement.
			if (Return != 0) {
				if (Difference.signum() > 0) {	    
			    	List<MInventoryPcom> Reverses = new Query(getCtx(), "M_Inventory", "description LIKE ?", get_TrxName())
			    			.setParameters("Confirma Movimiento " + Confirm.getDocumentNo()).list();
			    	
					log.log(Level.SEVERE, "Unknown Parameter: " + Reverses);
			    
			    	for (MInventoryPcom Reverse: Reverses) {
			    		if (Reverse != null) {
			    			Reverse.reverseCorrectIt();
			    			Reverse.saveEx();
			    		}
			    	}
			    	
			    	if (!MovementReturn.processIt("CO"))
			    		throw new IllegalStateException(MovementReturn.getProcessMsg());
					MovementReturn.saveEx();
					
					addBufferLog(MovementReturn.getM_Movement_ID(), MovementReturn.getMovementDate(), null,
							(MovementReturn.getC_DocType().getName()+" "+MovementReturn.getDocumentNo()),
							MMovement.Table_ID, MovementReturn.getM_Movement_ID());
			    }
			} else {
				// With Return 0, only the inventories are reversed here; the return itself is
				// built after completion through CreateReturnMovement.
				if (Return == 0 && Difference.signum() > 0) {
					List<MInventoryPcom> Reverses = new Query(getCtx(), "M_Inventory", "description LIKE ?", get_TrxName())
							.setParameters("Confirma Movimiento " + Confirm.getDocumentNo()).list();
				    	
					log.log(Level.SEVERE, "Unknown Parameter: " + Reverses);
				    
				    for (MInventoryPcom Reverse: Reverses) {
				    	if (Reverse != null) {
				    		Reverse.reverseCorrectIt();
				    		Reverse.saveEx();
				    	}
					}
				}
			}
		} else {		
			// Every request line is copied with its full movement quantity, leaving from the
			// request line's destination into LocatorTo.
			for (int i = 0; i < MovementLines.length; i++) {
				MMovementLine Mline = MovementLines[i];
				MMovementLine MovementLine = new MMovementLine(Movement);
	
				MovementLine.setM_Product_ID(Mline.getM_Product_ID());
				MovementLine.setM_Locator_ID(Mline.getM_LocatorTo_ID());
				MovementLine.setM_LocatorTo_ID(LocatorTo);
				MovementLine.setMovementQty(Mline.getMovementQty());
				
				if (Mline.getDescription() != null){
					if (Mline.get_Value("Memo") != null) {
						MovementLine.set_CustomColumn("Memo", Mline.get_Value("Memo") + " | " + RequestMov.getDocumentNo() + " -> "
								+ Mline.getDescription());
					} else {
						MovementLine.set_CustomColumn("Memo", RequestMov.getDocumentNo() + " -> "
								+ Mline.getDescription());
					}
					
				} else if (Mline.get_Value("Memo") != null) {
					MovementLine.set_CustomColumn("Memo", Mline.get_Value("Memo"));
				}
				
				MovementLine.saveEx();
				countlines++;
			}
			
			// An empty request leaves no movement behind: the header is deleted and the method
			// returns false, so ProcessMovement falls through with this message.
			if (countlines == 0) {
				Movement.deleteEx(false);
				message_error = "@Error@ No lines to Process";
				return false;
			}
		}
		
		// The movement is completed, once on either path, unless everything was scrapped. It is
		// deleted only when the total scrapped equals the total target and both are non-zero. For
		// example, target 10 and scrapped 10 deletes it, while target 10 and scrapped 3, or
		// scrapped 0, completes it. On the non-confirmation path Difference and Target stay 0, so
		// it is always completed there.
		if (Difference.signum() == 0 || Target.signum() == 0 || Difference.compareTo(Target) != 0) {
			if (!Movement.processIt("CO"))
				throw new IllegalStateException(Movement.getProcessMsg());
			Movement.saveEx();
			
			addBufferLog(Movement.getM_Movement_ID(), Movement.getMovementDate(), null,
					(Movement.getC_DocType().getName()+" "+Movement.getDocumentNo()),
					MMovement.Table_ID, Movement.getM_Movement_ID());
		} else {
			// A fully scrapped transfer has no movement left to complete, so its header is deleted
			// instead.
			Movement.delete(true, get_TrxName());
		}
		
		// Any scrapped quantity with Return 0 sends fully scrapped lines back to their source
		// through a MERID return with LocatorTo 0. Its result is not checked, but its exceptions
		// still stop the process.
		if (Return == 0 && Difference.signum() != 0) {
			CreateReturnMovement(RequestMov.getAD_Org_ID(), 0, DocTypeMERID, RequestMov);
		}
		
		return true;
	}
	
	/**
	 * Sums the confirmation's difference quantities with intValue, which drops fractions, so 1.7
	 * and 0.6 add up to 1. When the sum is positive, it reverses the matching inventories. It
	 * returns false on every path.
	 */
	private boolean ReverseInventory() {
	    MMovementConfirm Confirm = null;
		
		Confirm = new MMovementConfirm(getCtx(), p_Record_ID, get_TrxName());
		MMovementLineConfirm[] MovementLinesConfirm = Confirm.getLines(true);
		
		int Difference = 0;
	    
	    for (int i = 0; i < MovementLinesConfirm.length; i++) {
			MMovementLineConfirm MCline = MovementLinesConfirm[i];
			Difference +=  MCline.getDifferenceQty().intValue();						
		}
	    
	    if (Difference > 0) {
	    	List<MInventoryPcom> Reverses = new Query(getCtx(), "M_Inventory", "description LIKE ?", get_TrxName())
	    			.setParameters("Confirma Movimiento " + Confirm.getDocumentNo()).list();
	    	
	    	for (MInventoryPcom Reverse: Reverses) {
		    	if (Reverse != null) {
		    		Reverse.reverseCorrectIt();
		    		Reverse.saveEx();
		    	}
		    }
	    	
	    	return false;
	    }
		
		return false;
		
	}
	
	/**
	 * Routes by the type of the current document: each matching case calls a create method and
	 * returns true when that call does, and a false result falls through to the later checks. When
	 * nothing handles the document, it returns false with message_error set.
	 */
	private boolean ProcessMovement() {
		// Either the table of the process info or the AD_Table_ID parameter selects the movement
		// branch.
		if (getProcessInfo().getTable_ID() == MMovement.Table_ID || p_Table_ID == MMovement.Table_ID) {
			MMovement RequestMov = null;			
			
		    if (p_Record_ID != 0)
		    	RequestMov = new MMovement(getCtx(), p_Record_ID, get_TrxName());
		    
		    // This default message stays in place when no document type below matches, so the
		    // caller reports it.
		    message_error = "Error en flujo de Movimiento: " + RequestMov.getDocumentNo();
		    int OrgTo = RequestMov.get_ValueAsInt("AD_OrgTo_ID");
		    
		    // Every movement route needs a destination organization, because its locator-use
		    // record supplies the target locator.
		    if (OrgTo == 0) {
		    	message_error = "No Hay Organizaci\u00f3n Destino para Este movimiento";
	    		log.log(Level.SEVERE, (message_error));
	    		return false;
			}
			
		    // REQID or CCRID requests become a TRAID movement into the destination's transit
		    // locator, with no return handling.
		    if (RequestMov.getC_DocType_ID() == DocTypeREQID || RequestMov.getC_DocType_ID() == DocTypeCCRID) { 
		    	MGH_m_locator_use OrgLocatorUses = (MGH_m_locator_use) new Query(getCtx(), "GH_m_locator_use", 
		    			"AD_Org_ID = " + OrgTo, get_TrxName()).first();
		    	
		    	if (CreateMovement(OrgTo, OrgLocatorUses.getm_locator_transit_id(), DocTypeTRAID, RequestMov, 0))
		    		return true;
		    }
		    
		    // WARID becomes WADID into the destination's reception locator, returning scrap to a
		    // lost locator.
		    if (RequestMov.getC_DocType_ID() == DocTypeWARID) {
		    	MGH_m_locator_use OrgLocatorUses = (MGH_m_locator_use) new Query(getCtx(), "GH_m_locator_use", 
		    			"AD_Org_ID = " + OrgTo, get_TrxName()).first();
		    	
		    	if (CreateMovement(OrgTo, OrgLocatorUses.getm_locator_reception_id(), DocTypeWADID, RequestMov, 2))
		    		return true;
		    }
		    
		    // CONID becomes MTDID into the destination's handling locator, with Return 2.
		    if (RequestMov.getC_DocType_ID() == DocTypeCONID) {
		    	MGH_m_locator_use OrgLocatorUses = (MGH_m_locator_use) new Query(getCtx(), "GH_m_locator_use", 
		    			"AD_Org_ID = " + OrgTo, get_TrxName()).first();
		    	
		    	if (CreateMovement(OrgTo, OrgLocatorUses.getm_locator_handling_id(), DocTypeMTDID, RequestMov, 2))
		    		return true;
		    }
		    
		    // REWID becomes RDWID into the destination's reception locator, with Return 2.
		    if (RequestMov.getC_DocType_ID() == DocTypeREWID) {
		    	MGH_m_locator_use OrgLocatorUses = (MGH_m_locator_use) new Query(getCtx(), "GH_m_locator_use", 
		    			"AD_Org_ID = " + OrgTo, get_TrxName()).first();
		    	
		    	if (CreateMovement(OrgTo, OrgLocatorUses.getm_locator_reception_id(), DocTypeRDWID, RequestMov, 2))
		    		return true;
		    }
		    
		} else if (getProcessInfo().getTable_ID() == MMovementConfirm.Table_ID || p_Table_ID == MMovementConfirm.Table_ID) {
			// On a confirmation, routing uses the type of the movement being confirmed, loaded
			// below as ConfirmMov.
			MMovementConfirm RequestMov = null;
			
		    if (p_Record_ID != 0)
		    	RequestMov = new MMovementConfirm(getCtx(), p_Record_ID, get_TrxName());
		    
		    MMovement ConfirmMov = new MMovement(getCtx(), RequestMov.getM_Movement_ID(), get_TrxName());   
		    
			// LocOfReq and isForeingFrom decide whether a TRAID transfer passes through MTFID or
			// goes straight to RECID.
			MGH_m_locator_use LocOfReq = (MGH_m_locator_use) new Query(getCtx(), "GH_m_locator_use", 
	    			"AD_Org_ID = " + ConfirmMov.get_ValueAsInt("AD_OrgTo_ID"), get_TrxName()).first();
			
			MGH_m_locator_use LocOfReqFrom = null;
			boolean isForeingFrom = false;
			
			if (ConfirmMov.get_Value("AD_OrgFrom_ID") != null)
				LocOfReqFrom = (MGH_m_locator_use) new Query(getCtx(), "GH_m_locator_use", 
						"AD_Org_ID = " + ConfirmMov.get_ValueAsInt("AD_OrgFrom_ID"), get_TrxName()).first();
			
			if (LocOfReqFrom != null)
				isForeingFrom = LocOfReqFrom.isForeingOrg();
		    
		    message_error = "Error en flujo de Movimiento: " + ConfirmMov.getDocumentNo();
		    
		    // A TRAID transfer goes into the destination's reception locator as MTFID when it
		    // involves a call center or foreign organization and was not delivered out. Otherwise
		    // it goes into the main locator as RECID. Both use Return 1.
		    if (ConfirmMov.getC_DocType_ID() == DocTypeTRAID) { //Se crea Movimiento a hacia la organizacion de destino
		    	int OrgTo = ConfirmMov.get_ValueAsInt("AD_OrgTo_ID");
		    	MGH_m_locator_use OrgLocatorUses = (MGH_m_locator_use) new Query(getCtx(), "GH_m_locator_use", 
		    			"AD_Org_ID = " + OrgTo, get_TrxName()).first();
		    	
		    	// Without a locator-use record for the destination, the method returns false with
		    	// this message before any document is created.
		    	if (OrgLocatorUses == null) {
		    		message_error = "No Locator Use for "+ OrgTo;
		    		return false;
		    	}
		    	
		    	if (!ConfirmMov.get_ValueAsBoolean("isDeliverOut")) {
		    		if (LocOfReq.isCallCenter() || LocOfReq.isForeingOrg() || isForeingFrom) {
		    			if (CreateMovement(OrgLocatorUses.getm_locator_reception().getAD_Org_ID(), 
		    					OrgLocatorUses.getm_locator_reception_id(), DocTypeMTFID, ConfirmMov, 1))
			    			return true;
					} else {
						if (CreateMovement(OrgLocatorUses.getm_locator_main().getAD_Org_ID(), 
								OrgLocatorUses.getm_locator_main_id(), DocTypeRECID, ConfirmMov, 1))
			    			return true;
					}
		    		
		    	} else {
		    		if (CreateMovement(OrgLocatorUses.getm_locator_main().getAD_Org_ID(), 
		    				OrgLocatorUses.getm_locator_main_id(), DocTypeRECID, ConfirmMov, 1))
		    			return true;
		    	}
		    } else if (ConfirmMov.getC_DocType_ID() == DocTypeRECID && LocOfReq.isCallCenter()) { //Movimiento de Retorno de Distribuidor
		    	int OrgTo = ConfirmMov.getAD_Org_ID();
		    	MMovement Parent = new MMovement(getCtx(), ConfirmMov.get_ValueAsInt("M_MovementRef_ID"), get_TrxName());
		    	int ParentDoctype = Parent.getC_DocType_ID();
		    	
		    	if (ParentDoctype == DocTypeWATID) {
		    		int OrgWaste = Parent.getAD_Org_ID();
			    	MGH_m_locator_use OrgLocatorUses = (MGH_m_locator_use) new Query(getCtx(), "GH_m_locator_use", 
			    			"AD_Org_ID = " + OrgWaste, get_TrxName()).first();
			    	
			    	if (CreateReturnMovement(OrgTo, OrgLocatorUses.getm_locator_lost_id(), DocTypeMERID, ConfirmMov))
			    		return true;
		    	}
		    	
		    	MGH_m_locator_use OrgLocatorUses = (MGH_m_locator_use) new Query(getCtx(), "GH_m_locator_use", 
		    			"AD_Org_ID = " + OrgTo, get_TrxName()).first();
		    	
		    	if (CreateMovement(OrgTo, OrgLocatorUses.getm_locator_transit_id(), DocTypeCCTID, ConfirmMov, 2))
		    		return true;
		    } else if (ConfirmMov.getC_DocType_ID() == DocTypeRECID) { //Movimiento de Retorno de Almacen
		    	int OrgTo = ConfirmMov.get_ValueAsInt("AD_OrgTo_ID");
		    	MMovement Parent = new MMovement(getCtx(), ConfirmMov.get_ValueAsInt("M_MovementRef_ID"), get_TrxName());
		    	int OrgWaste = Parent.getAD_Org_ID();
		    	MGH_m_locator_use OrgLocatorUses = (MGH_m_locator_use) new Query(getCtx(), "GH_m_locator_use", 
		    			"AD_Org_ID = " + OrgWaste, get_TrxName()).first();
		    	
		    	if (CreateReturnMovement(OrgTo, OrgLocatorUses.getm_locator_lost_id(), DocTypeMERID, ConfirmMov))
		    		return true;
		    }
		    
		    // CCTID becomes CCCID into the destination's main locator. Return 0 means scrap comes
		    // back through CreateReturnMovement.
		    if (ConfirmMov.getC_DocType_ID() == DocTypeCCTID) { //Recepcion de CC
		    	int OrgTo = ConfirmMov.get_ValueAsInt("AD_OrgTo_ID");
		    	MGH_m_locator_use OrgLocatorUses = (MGH_m_locator_use) new Query(getCtx(), "GH_m_locator_use", 
		    			"AD_Org_ID = " + OrgTo, get_TrxName()).first();
		    	
		    	if (CreateMovement(OrgTo, OrgLocatorUses.getm_locator_main_id(), DocTypeCCCID, ConfirmMov, 0 ))
		    		return true;
		    }
		    
		    // CCCID confirmations only return scrap to the lost locator of the parent's
		    // organization.
		    if (ConfirmMov.getC_DocType_ID() == DocTypeCCCID) { //Movimiento de Retorno a almacen
		    	int OrgTo = ConfirmMov.get_ValueAsInt("AD_OrgTo_ID");
		    	MMovement Parent = new MMovement(getCtx(), ConfirmMov.get_ValueAsInt("M_MovementRef_ID"), get_TrxName());
		    	int OrgWaste = Parent.getAD_Org_ID();
		    	MGH_m_locator_use OrgLocatorUses = (MGH_m_locator_use) new Query(getCtx(), "GH_m_locator_use", 
		    			"AD_Org_ID = " + OrgWaste, get_TrxName()).first();
		    	
		    	if (CreateReturnMovement(OrgTo, OrgLocatorUses.getm_locator_lost_id(), DocTypeMERID, ConfirmMov))
		    		return true;
		    }
		    
		    // WADID becomes MTDID in the confirmed movement's own organization, into its handling
		    // locator.
		    if (ConfirmMov.getC_DocType_ID() == DocTypeWADID) { //Aprobado por almacen, se hace movimiento en Distribuidor
		    	int OrgTo = ConfirmMov.getAD_Org_ID();
		    	MGH_m_locator_use OrgLocatorUses = (MGH_m_locator_use) new Query(getCtx(), "GH_m_locator_use", 
		    			"AD_Org_ID = " + OrgTo, get_TrxName()).first();
		    	
		    	if (CreateMovement(ConfirmMov.getAD_Org_ID(), OrgLocatorUses.getm_locator_handling_id(),
		    			DocTypeMTDID, ConfirmMov, 2))
		    		return true;
		    }
		    
		    // MTDID becomes WATID into the transit locator. Return 1 applies when the parent is
		    // CONID and Return 3 otherwise, which changes where scrap is sent.
		    if (ConfirmMov.getC_DocType_ID() == DocTypeMTDID) { //Se hace Movimiento a Transito en Almacen
		    	MMovement Parent = new MMovement(getCtx(), ConfirmMov.get_ValueAsInt("M_MovementRef_ID"), get_TrxName());	
		    	MGH_m_locator_use OrgLocatorUses = (MGH_m_locator_use) new Query(getCtx(), "GH_m_locator_use", 
		    			"AD_Org_ID = " + ConfirmMov.getAD_Org_ID(), get_TrxName()).first();
		    	
		    	if (Parent.getC_DocType_ID() == DocTypeCONID) {
		    		if(CreateMovement(ConfirmMov.getAD_Org_ID(), OrgLocatorUses.getm_locator_transit_id(),
			    		DocTypeWATID, ConfirmMov, 1))
			    		return true;
		    	} else {
		    		if(CreateMovement(ConfirmMov.getAD_Org_ID(), OrgLocatorUses.getm_locator_transit_id(),
				    		DocTypeWATID, ConfirmMov, 3))
				    		return true;
		    	}		    	
		    }
		    
		    // MTFID becomes WATID into transit, with scrap going to a lost locator.
		    if (ConfirmMov.getC_DocType_ID() == DocTypeMTFID) { //Se hace Movimiento a Transito en Almacen
		    	MGH_m_locator_use OrgLocatorUses = (MGH_m_locator_use) new Query(getCtx(), "GH_m_locator_use", 
		    			"AD_Org_ID = " + ConfirmMov.getAD_Org_ID(), get_TrxName()).first();
		    	
		    	if(CreateMovement(ConfirmMov.getAD_Org_ID(), OrgLocatorUses.getm_locator_transit_id(),
			    		DocTypeWATID, ConfirmMov, 2))
		    		return true;
		    } else if (ConfirmMov.getC_DocType_ID() == DocTypeWATID) { //Se hace Entrada a Principal en Almacen				
		    	int OrgTo = ConfirmMov.get_ValueAsInt("AD_OrgTo_ID"); 
		    	MGH_m_locator_use OrgLocatorUses = (MGH_m_locator_use) new Query(getCtx(), "GH_m_locator_use", 
		    			"AD_Org_ID = " + OrgTo, get_TrxName()).first();
		    	
		    	if (CreateMovement(OrgTo, OrgLocatorUses.getm_locator_main_id(), DocTypeRECID, ConfirmMov, 0 ))
		    		return true;
		    }
		    
		    // RDWID confirmations only return scrap to the lost locator of the parent's
		    // organization.
		    if (ConfirmMov.getC_DocType_ID() == DocTypeRDWID) { //Movimiento de Retorno a almacen
		    	int OrgTo = ConfirmMov.get_ValueAsInt("AD_OrgTo_ID");
		    	MMovement Parent = new MMovement(getCtx(), ConfirmMov.get_ValueAsInt("M_MovementRef_ID"), get_TrxName());
		    	int OrgWaste = Parent.getAD_Org_ID();
		    	MGH_m_locator_use OrgLocatorUses = (MGH_m_locator_use) new Query(getCtx(), "GH_m_locator_use", 
		    			"AD_Org_ID = " + OrgWaste, get_TrxName()).first();
		    	
		    	if (CreateReturnMovement(OrgTo, OrgLocatorUses.getm_locator_lost_id(), DocTypeMERID, ConfirmMov))
		    		return true;
		    }
		    
		    // MAWID becomes RAWID into the damaged locator, with the header in the organization of
		    // the reception locator.
		    if (ConfirmMov.getC_DocType_ID() == DocTypeMAWID) { //Se hace Movimiento Analisis
		    	int OrgTo = ConfirmMov.getAD_Org_ID();
		    	MGH_m_locator_use OrgLocatorUses = (MGH_m_locator_use) new Query(getCtx(), "GH_m_locator_use", 
		    			"AD_Org_ID = " + OrgTo, get_TrxName()).first();
		    	
		    	if(CreateMovement(OrgLocatorUses.getm_locator_reception().getAD_Org_ID(), OrgLocatorUses.getm_locator_damaged_id(),
			    		DocTypeRAWID, ConfirmMov, 0 ))
		    		return true;
		    } else { //Se hace Devolucion a Origen
		    	// Any confirmation that reaches this point without returning, for example one of
		    	// type RETID or MERID, sends its fully scrapped lines back to their source as
		    	// RETID.
		    	int OrgTo = ConfirmMov.get_ValueAsInt("AD_OrgTo_ID");
		    	if (CreateReturnMovement(OrgTo, 0, DocTypeRETID, ConfirmMov))
		    		return true;
		    }
		} else {
			// Records that are neither movements nor confirmations create nothing and return false
			// with this message.
			message_error = "@Error@ Wrong TableID. ";
		}
		
		return false;
		
	} 
	
	/**
	 * This reverses the first movement that references this one through M_MovementRef_ID. It
	 * returns false when there is none, or when reverse-correct fails.
	 */
	private boolean ReverseMovement() {
		MMovement RequestMov = new MMovement(getCtx(), p_Record_ID, get_TrxName());
		// Finds the follow-up movement through its M_MovementRef_ID, which CreateMovement and
		// CreateReturnMovement set on every document they create.
		MMovement Movement = (MMovement) new Query(getCtx(), MMovement.Table_Name, "M_MovementRef_ID=" + RequestMov.getM_Movement_ID(), get_TrxName()).first();
		
		if (Movement == null || !Movement.reverseCorrectIt()) 
			return false;
		// The reversed document is saved within the process transaction after the reverse-correct
		// succeeds.
		Movement.saveEx();
		return true;	
	}
	
}
