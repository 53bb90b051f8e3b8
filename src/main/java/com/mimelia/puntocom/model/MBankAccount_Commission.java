/*
 * Persistence model for rows of C_BankAccount_Commission. Both constructors pass the context, the
 * key or result set and the transaction name to PO, and PO reads the column metadata through
 * initPO.
 */
package com.mimelia.puntocom.model;

import java.sql.ResultSet;
import java.util.Properties;

import org.compiere.model.MTable;
import org.compiere.model.PO;
import org.compiere.model.POInfo;

/** Model for C_BankAccount_Commission
 */
public class MBankAccount_Commission extends PO
{
	private static final long serialVersionUID = 1L;

    /** TableName=C_BankAccount_Commission */
    public static final String Table_Name = "C_BankAccount_Commission";

    /** Standard Constructor */
    public MBankAccount_Commission (Properties ctx, int C_BankAccount_Commission_ID, String trxName)
    {
      super (ctx, C_BankAccount_Commission_ID, trxName);
    }

    /** Load Constructor */
    public MBankAccount_Commission (Properties ctx, ResultSet rs, String trxName)
    {
      super (ctx, rs, trxName);
    }

    /** Load Meta Data */
    protected POInfo initPO (Properties ctx)
    {
      // The table id is looked up by Table_Name, so the constant must match the table's name
      // exactly.
      return POInfo.getPOInfo (ctx, MTable.getTable_ID(Table_Name), get_TrxName());
    }
}
