/*
 * Replaces the inventory document model so that saving a completed document of inventory subtype
 * "CA" writes its line cost prices into M_Cost. afterSave decides whether to run, and updatePOCost
 * does the update. Each line becomes one UPDATE keyed by its product and a fixed cost element ID,
 * run in the record's own transaction.
 */
package com.mimelia.puntocom.model;

import java.sql.ResultSet;
import java.util.Properties;

import org.compiere.model.MInventory;
import org.compiere.model.MInventoryLine;
import org.compiere.model.MWarehouse;
import org.compiere.util.DB;

public class MInventoryPcom extends MInventory {

	private static final long serialVersionUID = 1L;

	public MInventoryPcom(Properties ctx, ResultSet rs, String trxName) {
		super(ctx, rs, trxName);
		
	}

	public MInventoryPcom(Properties ctx,  int M_Inventory_ID, String trxName) {
		super(ctx, M_Inventory_ID, trxName);
		
	}

	public MInventoryPcom(MWarehouse wh, String trxName) {
		super(wh, trxName);
		
	}

	@Override
	protected boolean afterSave(boolean newRecord, boolean success) {
		
		// A save that already failed is passed through unchanged, so no cost update runs.
		if (!success)
			return success;
		try {
			System.out.println(getDocAction());
			System.out.println(this);
			// Runs only for completed documents whose inventory subtype is "CA"; any exception is
			// printed, and the save fails.
			if(getDocStatus().compareTo("CO")==0 && "CA".equals(getC_DocType().getDocSubTypeInv())){
				// The record's current DocAction picks which line price is written.
				updatePOCost(getDocAction());
				
			}
		} catch (Exception e) {
			
			e.printStackTrace();
			// Returning false makes the whole save report failure after printing the exception.
			return false;
		}
		
		return true;
	}
	
	/**
	 * Actualiza el costo de los productos del inventario
	 * @param DocAction
	 * @return
	 */
	protected String updatePOCost(String DocAction) throws Exception {

		// Reads the lines through a fresh MInventory built from this record's ID and transaction.
		MInventory  Inventory= new MInventory (getCtx(), get_ID(),get_TrxName());
		MInventoryLine[] lines = Inventory.getLines(false);
		int p_M_CostElement_ID = 1000002; // cost element whose current cost is updated
		String sql = "";
		for (int i = 0; i < lines.length; i++) {
			MInventoryLine line =  lines[i];
			
			// For "CL" each product's CurrentCostPrice gets the line's new cost price, and for
			// "RA" or "RC" it gets the line's current cost price.
			if(DocAction.compareTo("CL")==0) {
				sql = new StringBuilder ("UPDATE M_Cost SET updated = now(),CurrentCostPrice = ")
				.append(line.getNewCostPrice())
				.append(" WHERE	M_product_ID = ")
				.append(line.getM_Product_ID())
				.append(" AND M_CostElement_ID= ")
				.append(p_M_CostElement_ID).toString();
			}else if (DocAction.compareTo("RA")==0 ||DocAction.compareTo("RC")==0) {
				sql = new StringBuilder ("UPDATE M_Cost SET updated = now(),CurrentCostPrice = ")
				.append(line.getCurrentCostPrice())
				.append(" WHERE	M_product_ID = ")
				.append(line.getM_Product_ID())
				.append(" AND M_CostElement_ID= ")
				.append(p_M_CostElement_ID).toString();
			}
			// Runs in the save's transaction, so the cost change commits or rolls back together
			// with the document.
			DB.executeUpdate(sql, get_TrxName());
		}
		return null;
	}

}
