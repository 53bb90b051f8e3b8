/*
 * Builds and completes an invoice from the withholding voucher that is the current record. The
 * header takes the voucher's organization and partner and the price list and currency of the
 * voucher's invoice. Its single line is priced at the withholding tax amount stored for that
 * invoice. The header must be saved before the line is created from it. Completion is tried once,
 * and a failure is reported as the result text instead of an exception.
 */
package com.mimelia.puntocom.process;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;

import org.compiere.model.MBPartnerLocation;
import org.compiere.model.MInvoice;
import org.compiere.model.MInvoiceLine;
import org.compiere.model.Query;
import org.compiere.process.ProcessInfoParameter;
import org.compiere.process.SvrProcess;
import org.compiere.util.DB;
import org.compiere.util.Env;

import ve.net.dcs.model.MLVEVoucherWithholding;

public class CreateCreditMemo extends SvrProcess {

	
	private int 		p_C_Order_ID = 0;
	/**
	 * ID of the voucher the process runs on. It stays 0 when there is no record.
	 */
	private int 		p_Record_ID = 0;
	
	@Override
	protected void prepare() {
		ProcessInfoParameter[] para = getParameter();
		for (int i = 0; i < para.length; i++)
		{
			String name = para[i].getParameterName();
			if (name.equals("C_Order_ID"))
			{
				p_C_Order_ID = para[i].getParameterAsInt();
			}
			else
			{
				log.log(Level.SEVERE, "Unknown Parameter: " + name);
			}
		}
		if (getRecord_ID() !=0)
		p_Record_ID = getRecord_ID();
	}

	@Override
	protected String doIt() throws Exception {
		
		MLVEVoucherWithholding voucher = new MLVEVoucherWithholding (getCtx(), p_Record_ID, get_TrxName());
		
		MInvoice creditmemo= new MInvoice(getCtx(), 0, get_TrxName());
		
		creditmemo.setAD_Org_ID(voucher.getAD_Org_ID());
		creditmemo.setC_BPartner_ID(voucher.getC_BPartner_ID());
		creditmemo.setM_PriceList_ID(voucher.getC_Invoice().getM_PriceList_ID());
		// Document type, sales rep, payment term and, below, charge and tax are fixed IDs, not
		// parameters.
		creditmemo.setC_DocTypeTarget_ID(1000066);
		creditmemo.setC_Currency_ID(voucher.getC_Invoice().getC_Currency_ID());
		creditmemo.set_ValueOfColumn("PaymentRule", "P");
		creditmemo.setSalesRep_ID(100);
		creditmemo.setC_PaymentTerm_ID(1000000);
		// Stores the voucher ID on the invoice so the document points back to the withholding it
		// came from.
		creditmemo.set_ValueOfColumn("LVE_VoucherWithholding_ID", voucher.getLVE_VoucherWithholding_ID());
		
	
		
		String whereClause="C_Bpartner_ID=?";		
         // With no ORDER BY, first returns whichever of the partner's locations the query yields
         // first when there are several.
         MBPartnerLocation bpartnerlocation = new Query(getCtx() , MBPartnerLocation.Table_Name, whereClause
        		 , get_TrxName()).setParameters((voucher.getC_BPartner_ID())).first();
         if (bpartnerlocation==null)
        	 throw new IllegalStateException("EL CLIENTE NO POSEE DIRECCIONES");
	     
         creditmemo.setC_BPartner_Location_ID(bpartnerlocation.getC_BPartner_Location_ID());
		
         
		// The header is saved first so the line built from it has a saved parent.
		creditmemo.saveEx();
		
		MInvoiceLine creditmemolines = new MInvoiceLine(creditmemo);
		
			// One unit at the withholding amount, so the line net equals that amount. For example,
			// a tax amount of 150.00 gives 1 × 150.00.
			creditmemolines.setQty(1);		           	
				creditmemolines.setPrice(WithholdingPayAmt(voucher.getC_Invoice_ID()));
				creditmemolines.setC_Charge_ID(1000003);
				creditmemolines.setC_Tax_ID(1000002);
				
				creditmemolines.saveEx();
	
			
		// processIt reports failure by returning false. The process then answers with a message
		// naming the invoice.
		if (!creditmemo.processIt(MInvoice.ACTION_Complete))
        {
			return "Cannot Complete the creditmemo :"+ creditmemo;
        }

		// Saves the status and fields that completion changed.
		creditmemo.saveEx();
		
		return "Ok";
	}	
	
	
	/**
	 * Reads taxamt from the first matching lco_invoicewithholding row only. The order is
	 * unspecified when an invoice has several rows. It yields zero when no row exists or when the
	 * query fails, in which case the error is logged.
	 */
	private BigDecimal WithholdingPayAmt(int C_Invoice_ID){
		String sql = "SELECT taxamt FROM lco_invoicewithholding WHERE C_Invoice_ID=?";
		BigDecimal TaxAmt=Env.ZERO;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try
		{
			pstmt = DB.prepareStatement(sql, get_TrxName());
			pstmt.setInt(1, C_Invoice_ID);
			rs = pstmt.executeQuery();
			if (rs.next())
			{
				TaxAmt= TaxAmt.add( rs.getBigDecimal(1)) ;
			}			
			
		}
		catch (SQLException e)
		{
			log.log(Level.SEVERE, sql, e);
		}
		finally
		{
			DB.close(rs, pstmt);
			rs = null; pstmt = null;
		}
		
		
		return TaxAmt;
	}


}
