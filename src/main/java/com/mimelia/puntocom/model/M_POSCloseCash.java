package com.mimelia.puntocom.model;

import java.sql.ResultSet;
import java.util.Properties;

import org.compiere.model.MTable;
import org.compiere.model.PO;
import org.compiere.model.POInfo;

/** Model for POS_Close_Cash, the header of a point-of-sale cash close
 */
public class M_POSCloseCash extends PO
{
	private static final long serialVersionUID = 1L;

    /** TableName=POS_Close_Cash */
    public static final String Table_Name = "POS_Close_Cash";

    /** Standard Constructor */
    public M_POSCloseCash (Properties ctx, int POS_Close_Cash_ID, String trxName)
    {
      super (ctx, POS_Close_Cash_ID, trxName);
    }

    /** Load Constructor */
    public M_POSCloseCash (Properties ctx, ResultSet rs, String trxName)
    {
      super (ctx, rs, trxName);
    }

    /** Load Meta Data */
    protected POInfo initPO (Properties ctx)
    {
      // Metadata is found through Table_Name, so the constant and the database table name must
      // stay identical.
      return POInfo.getPOInfo (ctx, MTable.getTable_ID(Table_Name), get_TrxName());
    }

	/** Get POS_Close_Cash.
		@return POS_Close_Cash	  */
	public int getPOS_Close_Cash_ID () 
	{
		// Reads the key column by name, so a header that was never saved gives 0 here.
		return get_ValueAsInt("POS_Close_Cash_ID");
	}
}
