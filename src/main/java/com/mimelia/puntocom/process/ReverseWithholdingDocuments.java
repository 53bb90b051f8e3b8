/*
 * Reverses the documents created for a withholding voucher, chosen by the voucher's
 * WithHoldingChannel value. For Cash and Transfer, every completed payment linked to the voucher
 * is reverse-corrected and saved. For Coupon, the first completed invoice linked to the voucher is
 * reverse-corrected and saved. Any other channel value changes nothing.
 */
package com.mimelia.puntocom.process;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.logging.Level;

import org.compiere.model.MInvoice;
import org.compiere.model.MPayment;
import org.compiere.model.Query;
import org.compiere.process.SvrProcess;
import org.compiere.util.DB;

import ve.net.dcs.model.MLVEVoucherWithholding;

public class ReverseWithholdingDocuments extends SvrProcess {

	/**
	 * ID of the voucher the process was started on; it stays 0 when there is no record.
	 */
	private int p_Record_ID = 0;
	
	@Override
	protected void prepare() {
		
		if (getRecord_ID() != 0)
			p_Record_ID = getRecord_ID();
	}

	@Override
	protected String doIt() throws Exception {
		// The voucher is read inside the process transaction, so the reversals and the voucher
		// lookup share one unit of work.
		MLVEVoucherWithholding voucher = new MLVEVoucherWithholding(getCtx(), p_Record_ID, get_TrxName());
		StringBuilder sql = null;
       
		//Si es Cash(Efectivo)
        if(voucher.get_Value("WithHoldingChannel").toString().compareTo("Cash")==0){

        	PreparedStatement pstmt = null;
    		ResultSet rs = null;
    		sql = new StringBuilder("SELECT * FROM C_Payment ")
    		.append("WHERE DocStatus = 'CO' AND LVE_VoucherWithholding_ID = ")
    		.append(voucher.getLVE_VoucherWithholding_ID());
    		
    		try
    		{
    			pstmt = DB.prepareStatement(sql.toString(), get_TrxName());
    	
    			rs = pstmt.executeQuery();
    	    	
    			// Each completed payment linked to the voucher is reversed; an error is logged and
    			// stops the process.
    			while (rs.next())
    	    	{
    				//Reversar el pago completado
    				MPayment payment = new MPayment(getCtx(), rs, get_TrxName());
    				payment.reverseCorrectIt();
    				payment.saveEx();
    	    	}
    		}
    		catch (Exception e)
    		{
    			log.log(Level.SEVERE, "Order - "+sql.toString(), e);				
    			// Rethrown after logging the query, so the process ends in error instead of
    			// reporting success with only some payments reversed.
    			throw e;
    		}
    		finally
    		{
    			DB.close(rs, pstmt);
    		}
        	
        //Si es Transfer
        }else if(voucher.get_Value("WithHoldingChannel").toString().compareTo("Transfer")==0){
        	PreparedStatement pstmt = null;
    		ResultSet rs = null;
    		// Same selection as the Cash branch: completed payments linked to this voucher.
    		sql = new StringBuilder("SELECT * FROM C_Payment ")
    		.append("WHERE DocStatus = 'CO' AND LVE_VoucherWithholding_ID = ")
    		.append(voucher.getLVE_VoucherWithholding_ID());
    		
    		try
    		{
    			pstmt = DB.prepareStatement(sql.toString(), get_TrxName());
    	
    			rs = pstmt.executeQuery();
    	    	
    			while (rs.next())
    	    	{
    				//Reversar el pago completado
    				MPayment payment = new MPayment(getCtx(), rs, get_TrxName());
    				payment.reverseCorrectIt();
    				payment.saveEx();
    	    	}
    		}
    		catch (Exception e)
    		{
    			log.log(Level.SEVERE, "Order - "+sql.toString(), e);				
    			throw e;
    		}
    		finally
    		{
    			DB.close(rs, pstmt);
    		}
        	
        	
        //Si es Coupon      
        }else if(voucher.get_Value("WithHoldingChannel").toString().compareTo("Coupon")==0){
        	// Only the first completed credit memo of the voucher is reversed; if none exists,
        	// there is nothing to reverse.
        	MInvoice creditmemo = new Query(getCtx(), MInvoice.Table_Name, "DocStatus = 'CO' AND LVE_VoucherWithholding_ID = "+voucher.getLVE_VoucherWithholding_ID(), get_TrxName()).first();
        	if (creditmemo != null) {
        		creditmemo.reverseCorrectIt();
        		creditmemo.saveEx();
        	}
        }

		// No result text is returned, whichever branch ran.
		return null;
	}

}
