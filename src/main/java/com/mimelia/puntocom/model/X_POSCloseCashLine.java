/*
 * Persistence model for lines of a point-of-sale cash close. Every constructor forwards to PO,
 * which reads the column metadata through initPO. setPOS_Close_Cash_ID ties a line to its header.
 * Each amount getter reads one payment-method column and turns an unset value into zero, so
 * callers can add the five amounts without checking for null.
 */
package com.mimelia.puntocom.model;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.Properties;

import org.compiere.model.MTable;
import org.compiere.model.PO;
import org.compiere.model.POInfo;
import org.compiere.util.Env;

/** Generated Model for POS_Close_Cash_Line
 */
public class X_POSCloseCashLine extends PO
{
	private static final long serialVersionUID = 1L;

    /** TableName=POS_Close_Cash_Line */
    public static final String Table_Name = "POS_Close_Cash_Line";

    /** Copy Constructor */
    public X_POSCloseCashLine (Properties ctx, PO source, int AD_Client_ID, int AD_Org_ID)
    {
      super (ctx, source, AD_Client_ID, AD_Org_ID);
    }

    /** Load Constructor */
    public X_POSCloseCashLine (Properties ctx, int POS_Close_Cash_Line_ID, String trxName, ResultSet rs)
    {
      super (ctx, POS_Close_Cash_Line_ID, trxName, rs);
    }

    /** Context Constructor */
    public X_POSCloseCashLine (Properties ctx)
    {
      super (ctx);
    }

    /** Standard Constructor */
    public X_POSCloseCashLine (Properties ctx, int POS_Close_Cash_Line_ID, String trxName)
    {
      super (ctx, POS_Close_Cash_Line_ID, trxName);
    }

    /** Load Constructor */
    public X_POSCloseCashLine (Properties ctx, ResultSet rs, String trxName)
    {
      super (ctx, rs, trxName);
    }

    /** Load Meta Data */
    protected POInfo initPO (Properties ctx)
    {
      return POInfo.getPOInfo (ctx, MTable.getTable_ID(Table_Name), get_TrxName());
    }

	/** Set POS_Close_Cash.
		@param POS_Close_Cash_ID POS_Close_Cash	  */
	public void setPOS_Close_Cash_ID (int POS_Close_Cash_ID)
	{
		// set_ValueNoCheck writes the header key without the updateable check that set_Value
		// applies. The int is boxed because PO stores column values as objects.
		set_ValueNoCheck ("POS_Close_Cash_ID", Integer.valueOf(POS_Close_Cash_ID));
	}

	/** Get CashAmt.
		@return CashAmt	  */
	public BigDecimal getCashAmt () 
	{
		// The cast assumes the column holds a BigDecimal. The result is null when the column is
		// unset in this record.
		BigDecimal bd = (BigDecimal)get_Value("CashAmt");
		if (bd == null)
			 return Env.ZERO;
		return bd;
	}

	/** Get CheckAmt.
		@return CheckAmt	  */
	public BigDecimal getCheckAmt () 
	{
		// Same null-to-zero rule as getCashAmt. The five getters differ only in the column they
		// read.
		BigDecimal bd = (BigDecimal)get_Value("CheckAmt");
		if (bd == null)
			 return Env.ZERO;
		return bd;
	}

	/** Get CreditCardAmt.
		@return CreditCardAmt	  */
	public BigDecimal getCreditCardAmt () 
	{
		BigDecimal bd = (BigDecimal)get_Value("CreditCardAmt");
		if (bd == null)
			 return Env.ZERO;
		return bd;
	}

	/** Get DebitCardAmt.
		@return DebitCardAmt	  */
	public BigDecimal getDebitCardAmt () 
	{
		BigDecimal bd = (BigDecimal)get_Value("DebitCardAmt");
		if (bd == null)
			 return Env.ZERO;
		return bd;
	}

	/** Get WireTransferAmt.
		@return WireTransferAmt	  */
	public BigDecimal getWireTransferAmt () 
	{
		BigDecimal bd = (BigDecimal)get_Value("WireTransferAmt");
		if (bd == null)
			 return Env.ZERO;
		return bd;
	}
}
