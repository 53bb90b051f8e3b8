/*
 * Builds direct-deposit payments for a sales order or for the invoices of a withholding voucher,
 * and saves them without completing them. The order path requires a bank account for the business
 * partner and copies its account number. It then draws the negated grand total on the
 * organization's bank account in the order currency. The voucher path creates one payment per
 * lco_invoicewithholding row of the voucher, with the sign set by the invoice's document base
 * type. Both paths return an empty string, and both throw an exception when the partner has no
 * bank account.
 */
package com.mimelia.puntocom.process;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;

import org.compiere.model.MBPBankAccount;
import org.compiere.model.MBankAccount;
import org.compiere.model.MInvoice;
import org.compiere.model.MOrder;
import org.compiere.model.MPayment;
import org.compiere.model.Query;
import org.compiere.process.ProcessInfoParameter;
import org.compiere.process.SvrProcess;
import org.compiere.util.DB;
import org.compiere.util.Env;

import ve.net.dcs.model.MLVEVoucherWithholding;

public class CreatePaymentTransfer extends SvrProcess {

	private int p_C_Order_ID = 0;
	/**
	 * Voucher withholding ID from the parameter, replaced by the launching record when there is
	 * one.
	 */
	private int p_Record_ID = 0;
	
	@Override
	protected void prepare() {
		ProcessInfoParameter[] para = getParameter();
		for (int i = 0; i < para.length; i++)
		{
			String name = para[i].getParameterName();
			if (name.equals("C_Order_ID"))
				p_C_Order_ID = para[i].getParameterAsInt();
			else if (name.equals("LVE_VoucherWithholding_ID"))
				p_Record_ID = para[i].getParameterAsInt();
			else
			log.log(Level.SEVERE, "Unknown Parameter: " + name);
		}
		if (getRecord_ID() != 0)
			p_Record_ID = getRecord_ID();
	}

	@Override
	protected String doIt() throws Exception {
		// Created up front and filled in only on the order path; the voucher path replaces it with
		// a new payment for each row.
		MPayment Payment = new MPayment(getCtx(),0,get_TrxName());
		if (p_C_Order_ID != 0) {
			MOrder Order = new MOrder (getCtx(), p_C_Order_ID, get_TrxName());
			
			String whereClause = MBPBankAccount.COLUMNNAME_C_BPartner_ID + " = ?";

			// Sorting by Created DESC picks the partner's most recently created bank account.
			MBPBankAccount BpBankAcct = (MBPBankAccount)new Query(getCtx(), MBPBankAccount.Table_Name, whereClause, get_TrxName())
					.setParameters(new Object[]{Order.getC_BPartner_ID()}).setOrderBy("Created DESC").first();
			
			if(BpBankAcct==null)
				throw new IllegalStateException("EL CLIENTE NO POSEE CUENTA BANCARIA EN SISTEMA");

			//Buscar el Banco del cliente en Banco del Sistema
			whereClause = "AD_Org_ID=? AND C_Currency_ID=? AND C_Bank_ID = ?";	
			MBankAccount account = 	new Query(getCtx(), MBankAccount.Table_Name, whereClause, get_TrxName())
					.setParameters(new Object[]{Order.getAD_Org_ID(), Order.getC_Currency_ID(), BpBankAcct.getC_Bank_ID()}).first();
			
			Payment.setAD_Org_ID(Order.getAD_Org_ID());
			Payment.setC_BPartner_ID(Order.getC_BPartner_ID());
			
			String whereClause2 = "AD_Org_ID=? AND C_Currency_ID=?";
			
			// Sorting by IsDefault DESC lets the organization's default account win among the
			// accounts in the order currency.
			MBankAccount ba = new Query(getCtx(), MBankAccount.Table_Name, whereClause2, get_TrxName())
					.setParameters(new Object[]{Order.getAD_Org_ID(), Order.getC_Currency_ID()}).setOrderBy("IsDefault DESC").first();
			
			if(ba==null)
				throw new IllegalStateException("LA ORGANIZACION NO POSEE CUENTA BANCARIA EN LA MONEDA");
			Payment.setC_BankAccount_ID(ba.getC_BankAccount_ID());
			Payment.setC_Currency_ID(Order.getC_Currency_ID());
			// The account number comes from the partner's account, while the payment is drawn on
			// the organization's account.
			Payment.setAccountNo(BpBankAcct.getAccountNo());			
			Payment.setC_DocType_ID(true);
			Payment.setTenderType(MPayment.TENDERTYPE_DirectDeposit);
			// The amount is the negated grand total; for example, an order of 80.00 yields -80.00.
			Payment.setPayAmt(Order.getGrandTotal().negate());
			Payment.setC_Invoice_ID(Order.getC_Invoice_ID());			
			
			if (Payment != null) {							
					// Only saved here; no processIt call follows on this path.
					Payment.saveEx();			
			}
			
		} else {
			MLVEVoucherWithholding voucher = new MLVEVoucherWithholding(getCtx(), p_Record_ID, get_TrxName());
			
			String whereClause = MBPBankAccount.COLUMNNAME_C_BPartner_ID + " = ?";
			
			// The partner must have a bank account on this path as well, or the process stops.
			MBPBankAccount BpBankAcct = (MBPBankAccount)new Query(getCtx(), MBPBankAccount.Table_Name, whereClause, get_TrxName())
					.setParameters(new Object[]{voucher.getC_BPartner_ID()}).setOrderBy("Created DESC").first();
					
			if(BpBankAcct==null)
				throw new IllegalStateException("EL CLIENTE NO POSEE CUENTA BANCARIA EN SISTEMA");		
			
			whereClause = "AD_Org_ID=? AND C_Currency_ID=?";

			// The voucher invoice's currency drives both the bank account lookup and each payment.
			int C_Currency_ID  = voucher.getC_Invoice().getC_Currency_ID();

			MBankAccount ba = new Query(getCtx(), MBankAccount.Table_Name, whereClause, get_TrxName())
					.setParameters(new Object[]{voucher.getAD_Org_ID(), C_Currency_ID}).setOrderBy("IsDefault DESC").first();

			String sql = "SELECT lco_invoicewithholding.taxamt,lco_invoicewithholding.C_Invoice_ID,C_DocType.DocBaseType "+
					"FROM lco_invoicewithholding  "+
					"JOIN C_Invoice ON lco_invoicewithholding.C_Invoice_ID = C_Invoice.C_Invoice_ID "+
					"JOIN C_DocType ON C_Invoice.C_DocTypeTarget_ID=C_DocType.C_DocType_ID  "+
					"WHERE lco_invoicewithholding.LVE_VoucherWithholding_ID = ?";
			PreparedStatement pstmt = null;
			ResultSet rs = null;
			try
			{
				pstmt = DB.prepareStatement (sql, get_TrxName());
				pstmt.setInt (1, voucher.getLVE_VoucherWithholding_ID());
				rs = pstmt.executeQuery ();				
				// Saves one payment per withholding row; when there are no rows, no payments are
				// made.
				while (rs.next ())
				{
					Payment = new MPayment(getCtx(),0,get_TrxName());
					Payment.setAD_Org_ID(voucher.getAD_Org_ID());
					Payment.setC_BPartner_ID(voucher.getC_BPartner_ID());
					Payment.setC_BankAccount_ID(ba.getC_BankAccount_ID());
					Payment.setC_Currency_ID(C_Currency_ID);
					Payment.setC_DocType_ID(true);
					Payment.setTenderType(MPayment.TENDERTYPE_DirectDeposit);
					MInvoice Invoice = new MInvoice (getCtx(), rs.getInt(2), get_TrxName());
					Payment.setC_Invoice_ID(Invoice.getC_Invoice_ID());					
					Payment.setDescription("Saldo Monto de retención Nro: "+voucher.getDocumentNo()+
													", Aplicado en Factura Nro: "+Invoice.getDocumentNo());					
					// ARC rows keep taxamt positive and other rows are negated, so a taxamt of 15
					// becomes 15 or -15.
					if(rs.getString(3).compareTo("ARC") == 0){
						Payment.setPayAmt(rs.getBigDecimal(1));
					} else {
						Payment.setPayAmt(rs.getBigDecimal(1).negate());
					}
					Payment.set_ValueOfColumn("LVE_VoucherWithholding_ID",voucher.getLVE_VoucherWithholding_ID());
					if (Payment != null) {
							Payment.saveEx();
					}	
				}				
				// Success returns an empty message; a failure is logged and stops the process.
				return "";
			}
			catch (Exception e)
			{
				log.log(Level.SEVERE, sql, e);
				// Rethrown unchanged after logging, so the process reports the original error.
				throw e;
			}
			finally{
				// Closes the result set and the statement on both success and failure.
				DB.close(rs, pstmt);
				rs = null; pstmt = null;
			}
		}		
		// Reached only by the order path, which also returns an empty string.
		return "";
	}

	/**
	 * Withholding tax amount recorded for the invoice.
	 * @param C_Invoice_ID invoice
	 * @return withheld amount, zero if none
	 */
	private BigDecimal WithholdingPayAmt (int C_Invoice_ID) {
		// Starts from zero and adds the taxamt of the first matching row only; later rows are not
		// read.
		BigDecimal TaxAmt = Env.ZERO;
		String sql = "SELECT taxamt FROM lco_invoicewithholding WHERE C_Invoice_ID=?";
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = DB.prepareStatement (sql, get_TrxName());
			pstmt.setInt (1, C_Invoice_ID);
			rs = pstmt.executeQuery ();
			if (rs.next ()) 
				TaxAmt = TaxAmt.add(rs.getBigDecimal(1));
		} catch (SQLException e) {
			// SQL errors are logged rather than thrown, so the caller gets zero in that case.
			log.log(Level.SEVERE, sql, e);
		} finally {
			DB.close(rs, pstmt);
			rs = null; pstmt = null;
		}
		return TaxAmt;
	}	
}
