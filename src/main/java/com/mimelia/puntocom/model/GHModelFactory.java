/*
 * Maps table names to this plugin's model classes, so records of those tables are created and
 * loaded as the classes listed here. The inventory table is mapped to MInventoryPcom, which is how
 * its afterSave cost update takes effect. getClass and the ID-based getPO match names ignoring
 * case. The ResultSet-based getPO matches the first two names with exact case and the rest
 * ignoring case. All three methods return null for any other table name.
 */
package com.mimelia.puntocom.model;

import java.sql.ResultSet;

import org.adempiere.base.IModelFactory;
import org.compiere.model.MInventory;
import org.compiere.model.PO;
import org.compiere.util.Env;

public class GHModelFactory implements IModelFactory{

	/**
	 * 	Get Class
	 */
	public Class<?> getClass(String tableName) {
		//Locator uses
		if (tableName.equalsIgnoreCase("GH_m_locator_use")) {
			return MGH_m_locator_use.class;
		}
		if (tableName.equalsIgnoreCase(MInventory.Table_Name)) {
			return MInventoryPcom.class;
		}
        if (tableName.equalsIgnoreCase("POS_Close_Cash")) {
			return M_POSCloseCash.class;
		}
        if (tableName.equalsIgnoreCase("POS_Close_Cash_Line")) {
			return M_POSCloseCashLine.class;
		}
        if (tableName.equalsIgnoreCase("C_BankAccount_Commission")) {
			return MBankAccount_Commission.class;
		}
		
		
		return null;
	}

	/**
	 * 	Get PO Class Instance
	 */
	public PO getPO(String tableName, int Record_ID, String trxName) {
		if(tableName.equalsIgnoreCase("GH_m_locator_use")) {
			// Every instance is built with the global context from Env.getCtx(), not a
			// caller-supplied one; only the record ID and transaction name come from the caller.
			return new MGH_m_locator_use(Env.getCtx(), Record_ID, trxName);
		}
		if (tableName.equalsIgnoreCase(MInventory.Table_Name)) {
			return new MInventoryPcom(Env.getCtx(), Record_ID, trxName);
		}
        if (tableName.equalsIgnoreCase("POS_Close_Cash")) {
			return new M_POSCloseCash (Env.getCtx(), Record_ID, trxName);
		}
        if (tableName.equalsIgnoreCase("POS_Close_Cash_Line")) {
			return new M_POSCloseCashLine (Env.getCtx(), Record_ID, trxName);
		}
        if (tableName.equalsIgnoreCase("C_BankAccount_Commission")) {
			return new MBankAccount_Commission (Env.getCtx(), Record_ID, trxName);
		}
		return null;
	}

	/**
	 * 	Get PO Class Instance
	 */
	public PO getPO(String tableName, ResultSet rs, String trxName) {
		///Represent use of locators by organization
		if (tableName.equals("GH_m_locator_use")) {
			return new MGH_m_locator_use(Env.getCtx(), rs, trxName);
		}
		if (tableName.equals(MInventory.Table_Name)) {
			return new MInventoryPcom(Env.getCtx(), rs, trxName);
		}
        if (tableName.equalsIgnoreCase("POS_Close_Cash")) {
			return new M_POSCloseCash (Env.getCtx(), rs, trxName);
		}
        if (tableName.equalsIgnoreCase("POS_Close_Cash_Line")) {
			return new M_POSCloseCashLine(Env.getCtx(), rs, trxName);
		}
        if (tableName.equalsIgnoreCase("C_BankAccount_Commission")) {
			return new MBankAccount_Commission(Env.getCtx(), rs, trxName);
		}
		return null;
	}

}
