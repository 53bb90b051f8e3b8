/*
 * Model for a line of a POS cash close. A line built from its header takes the header's ID, client
 * and organization, and the header must already be saved. totalline adds up the line's five
 * payment amounts.
 */
package com.mimelia.puntocom.model;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.Properties;

import org.compiere.model.PO;
import org.compiere.util.Env;

public class M_POSCloseCashLine extends X_POSCloseCashLine {

	private static final long serialVersionUID = 1L;

	public M_POSCloseCashLine(Properties ctx) {
		super(ctx);
	}
	public M_POSCloseCashLine(Properties ctx, int ID, String trxName) {
		super(ctx, ID, trxName);
	}

	public M_POSCloseCashLine(Properties ctx, int ID, String trxName, ResultSet rs) {
		super(ctx, ID, trxName, rs);
	}

	public M_POSCloseCashLine(Properties ctx, PO source, int AD_Client_ID, int AD_Org_ID) {
		super(ctx, source, AD_Client_ID, AD_Org_ID);
	}

	public M_POSCloseCashLine(Properties ctx, ResultSet rs, String trxName) {
		super(ctx, rs, trxName);
	}

	@Override
	public void setClientOrg(int AD_Client_ID, int AD_Org_ID) {
        super.setClientOrg(AD_Client_ID, AD_Org_ID);
	}

    /**
	 * 	Parent Constructor
	 *	@param POS_Close_Cash parent
	 */
	public M_POSCloseCashLine (M_POSCloseCash POS_Close_Cash)
	{
		// Starts a new record (ID 0) in the header's context and transaction.
		this (POS_Close_Cash.getCtx(), 0, POS_Close_Cash.get_TrxName());
		// A header with ID 0 has not been stored and has no key to reference, so the line is
		// refused.
		if (POS_Close_Cash.get_ID() == 0)
			throw new IllegalArgumentException("Header not saved");
		setPOS_Close_Cash_ID (POS_Close_Cash.getPOS_Close_Cash_ID());
		// Copies client and organization from the header so the line belongs to the same ones.
		setClientOrg(POS_Close_Cash);
	}

	/**
	 * Returns the total Amount
	 * @return sum of cash, check, credit card, debit card and wire transfer amounts
	 */
	public BigDecimal totalline() {
		BigDecimal amt=Env.ZERO;

        // For example, cash 100, check 50 and the three card and transfer amounts 0 give 150.
        amt=getCashAmt().add(getCheckAmt()).add(getCreditCardAmt()).add(getDebitCardAmt()).add(getWireTransferAmt());

		return amt;
	}

}
