/*
 * Creates and completes cash payments, either for a sales order or for each invoice of a
 * withholding voucher. When C_Order_ID is given, a single payment for the negated order grand
 * total is drawn on the organization's bank account in the order currency. Otherwise the process
 * reads the voucher named by the LVE_VoucherWithholding_ID parameter or by the launching record.
 * Each lco_invoicewithholding row of that voucher yields its own payment, tied to the row's
 * invoice and to the voucher. Each payment is saved, completed and saved again, all inside the
 * process transaction.
 */
package com.mimelia.puntocom.process;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.logging.Level;

import org.compiere.model.MBankAccount;
import org.compiere.model.MInvoice;
import org.compiere.model.MOrder;
import org.compiere.model.MPayment;
import org.compiere.model.Query;
import org.compiere.process.DocAction;
import org.compiere.process.ProcessInfoParameter;
import org.compiere.process.SvrProcess;
import org.compiere.util.DB;

import ve.net.dcs.model.MLVEVoucherWithholding;

public class CreatePayment extends SvrProcess {

	private int p_C_Order_ID = 0;
	/**
	 * Voucher withholding ID; the launching record takes precedence over the parameter.
	 */
	private int p_Record_ID = 0;
	
	@Override
	protected void prepare() {

		ProcessInfoParameter[] para = getParameter();
		for (int i = 0; i < para.length; i++) {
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

		MPayment Payment = null;
		String msg = "Ok";
		// A non-zero order parameter selects the order path even when a voucher record is also
		// set.
		if (p_C_Order_ID != 0) {
			MOrder Order = new MOrder (getCtx(), p_C_Order_ID, get_TrxName());
			String whereClause = "AD_Org_ID=? AND C_Currency_ID=?";
			// Sorting by IsDefault DESC puts a default account first, so it wins when several
			// accounts share the organization and currency.
			MBankAccount ba = new Query(getCtx(), MBankAccount.Table_Name, whereClause, get_TrxName())
					.setParameters(new Object[]{Order.getAD_Org_ID(), Order.getC_Currency_ID()}).setOrderBy("IsDefault DESC").first();
			if (ba == null)
				throw new IllegalStateException("LA ORGANIZACION NO POSEE CUENTA BANCARIA EN LA MONEDA");
			Payment = new MPayment(getCtx(),0,get_TrxName());
			Payment.setAD_Org_ID(Order.getAD_Org_ID());
			Payment.setC_BPartner_ID(Order.getC_BPartner_ID());
			Payment.setC_BankAccount_ID(ba.getC_BankAccount_ID());
			Payment.setC_Currency_ID(Order.getC_Currency_ID());
			// The true flag requests a receipt document type.
			Payment.setC_DocType_ID(true);
			Payment.setTenderType(MPayment.TENDERTYPE_Cash);
			// The amount is the negated grand total; for example, a 250.00 order gives -250.00.
			Payment.setPayAmt(Order.getGrandTotal().negate());
			Payment.setC_Invoice_ID(Order.getC_Invoice_ID());
			if (Payment != null) {
				try
				{
					// Saved first so that the record exists before processIt runs.
					Payment.saveEx();
					Payment.setDocAction(DocAction.ACTION_Complete);
					if(Payment.processIt(DocAction.ACTION_Complete)){
						Payment.saveEx();
						return msg;
					}
						// A refused completion returns a message instead of throwing, and the
						// saved payment stays in the transaction.
						return "Cannot Complete the Payment :"+Payment;
				}
			   catch (Exception e )
				{
					// Any exception from saving or processing is rethrown with the payment as
					// context, which fails the process.
					throw new IllegalStateException("Cannot Complete the Payment :"+Payment, e);
				}
			}
		} else {
			MLVEVoucherWithholding voucher = new MLVEVoucherWithholding(getCtx(), p_Record_ID, get_TrxName());

			String whereClause = "AD_Org_ID=? AND C_Currency_ID=?";

			// The voucher invoice's currency is used both for the bank account lookup and for
			// every payment.
			int C_Currency_ID  = voucher.getC_Invoice().getC_Currency_ID();

			MBankAccount ba = new Query(getCtx(), MBankAccount.Table_Name, whereClause, get_TrxName())
					.setParameters(new Object[]{voucher.getAD_Org_ID(), C_Currency_ID}).setOrderBy("IsDefault DESC").first();

			// Joins each withholding row to its invoice's target document type so that the sign
			// can be chosen row by row.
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
				
				// Creates one payment per withholding row; a voucher with no rows creates nothing
				// and still returns Ok.
				while (rs.next ())
				{
					Payment = new MPayment(getCtx(),0,get_TrxName());
					Payment.setAD_Org_ID(voucher.getAD_Org_ID());
					Payment.setC_BPartner_ID(voucher.getC_BPartner_ID());
					Payment.setC_BankAccount_ID(ba.getC_BankAccount_ID());
					Payment.setC_Currency_ID(C_Currency_ID);
					Payment.setC_DocType_ID(true);
					Payment.setTenderType(MPayment.TENDERTYPE_Cash);
					MInvoice Invoice = new MInvoice (getCtx(), rs.getInt(2), get_TrxName());
					Payment.setC_Invoice_ID(Invoice.getC_Invoice_ID());
					Payment.setDescription("Saldo Monto de retención Nro: "+voucher.getDocumentNo()+
												", Aplicado en Factura Nro: "+Invoice.getDocumentNo());
					// ARC rows keep the tax amount positive and all others are negated: a taxamt
					// of 40 gives 40 for ARC and -40 otherwise.
					if(rs.getString(3).compareTo("ARC") == 0){
						Payment.setPayAmt(rs.getBigDecimal(1));
					} else {
						Payment.setPayAmt(rs.getBigDecimal(1).negate());
					}
					// Records the voucher on the payment through the generic column setter.
					Payment.set_ValueOfColumn("LVE_VoucherWithholding_ID",voucher.getLVE_VoucherWithholding_ID());
					if (Payment != null) {
							Payment.saveEx();
							Payment.setDocAction(DocAction.ACTION_Complete);
							// A payment that fails to complete stops the process.
							if (!Payment.processIt(DocAction.ACTION_Complete))
								throw new IllegalStateException("Cannot Complete the Payment :"+Payment);
							Payment.saveEx();
					}
				}
				return msg;
			}
			catch (Exception e)
			{
				// Any failure, including a refused completion, is logged with the SQL and rethrown
				// under the voucher number, which fails the process.
				log.log(Level.SEVERE, sql, e);
				msg = "Error creando pago para retencion "+voucher.getDocumentNo();
				System.out.print("Error creando pago para retencion "+voucher.getDocumentNo());
				throw new IllegalStateException(msg, e);
			}
			finally{
				// Closes the result set and the statement whether the loop ended normally or by an
				// exception.
				DB.close(rs, pstmt);
				rs = null; pstmt = null;
			}
		}
		return msg;
	}

}
