/*
 * When a withholding voucher is about to be voided, this handler issues and completes an invoice
 * to the partner of the user who created that voucher. initialize subscribes to the before-void
 * topic for LVE_VoucherWithholding, and doHandleEvent routes that event to CreateInvoice2Vendor.
 * That method saves a header, adds one line priced by WithholdingPayAmt, then completes the
 * document. The new invoice is written in the voucher's transaction, and any exception thrown here
 * leaves the handler.
 */
package com.mimelia.puntocom.model;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;

import org.adempiere.base.event.AbstractEventHandler;
import org.compiere.model.MBPartnerLocation;
import org.compiere.model.MInvoice;
import org.compiere.model.MInvoiceLine;
import org.compiere.model.MUser;
import org.compiere.model.PO;
import org.compiere.model.Query;
import org.compiere.util.CLogger;
import org.compiere.util.DB;
import org.compiere.util.Env;
import org.osgi.service.event.Event;

import ve.net.dcs.model.MLVEVoucherWithholding;

public class PCOMModelValidator extends AbstractEventHandler {

	/** Logger */
	private static CLogger log = CLogger.getCLogger(PCOMModelValidator.class);

	@Override
	protected void initialize() {
		registerTableEvent("adempiere/doc/beforeVoid",
				"LVE_VoucherWithholding");

	}

	@Override
	protected void doHandleEvent(Event event) {
		PO po = getPO(event);
		String type = event.getTopic();
		log.info(po.get_TableName()+" Type: "+type);
		
		// The table-name check guards the cast on the next line; rows from other tables are
		// ignored.
		if(po.get_TableName().equals("LVE_VoucherWithholding")) {
			MLVEVoucherWithholding voucher = (MLVEVoucherWithholding) po;
			if (type.equals("adempiere/doc/beforeVoid")) 
				CreateInvoice2Vendor(voucher);
			
		}
	}

	/**
	 * Creamos un documento al vendedor (usuario que creo la retencion)
	 * por la anulacion de la retencion
	 * 
	 */
	private String CreateInvoice2Vendor(MLVEVoucherWithholding voucher) {

		// MInvoice Cabecera
		MInvoice creditmemo = new MInvoice(voucher.getCtx(), 0,
				voucher.get_TrxName());
		// The creating user is loaded so that its linked partner becomes both the invoice's
		// partner and the key for the address lookup below.
		MUser user = new MUser(voucher.getCtx(), voucher.getCreatedBy(),
				voucher.get_TrxName());
		creditmemo.setAD_Org_ID(voucher.getAD_Org_ID());
		creditmemo.setC_BPartner_ID(user.getC_BPartner_ID());
		creditmemo.setM_PriceList_ID(voucher.getC_Invoice().getM_PriceList_ID());
		
		
		creditmemo.setC_DocTypeTarget_ID(1000065);

		creditmemo.setC_Currency_ID(voucher.getC_Invoice().getC_Currency_ID());
		creditmemo.setDescription("Documento creado por anulación de retencion Nro: "
						+ voucher.getWithholdingNo());
		
		creditmemo.set_ValueOfColumn("PaymentRule", "P");
		creditmemo.setSalesRep_ID(100);

		creditmemo.setC_PaymentTerm_ID(1000000);
		
		// Direccion del Cliente
		String whereClause = "C_Bpartner_ID=?";

		// Only the first location of the document's partner is used; which one comes first is not
		// ordered here.
		MBPartnerLocation bplocation = new Query(
				voucher.getCtx(), "C_BPartner_Location", whereClause,
				voucher.get_TrxName())
				.setParameters(
						new Object[] { user.getC_BPartner_ID() })
				.first();
	
		if (bplocation != null)
			creditmemo.setC_BPartner_Location_ID(bplocation
					.getC_BPartner_Location_ID());
		else
			throw new RuntimeException("EL CLIENTE NO POSEE DIRECCIONES");

		// The header is saved before the line is built, since the line takes its invoice reference
		// from the saved header.
		creditmemo.saveEx();

		// Linea del documento
		MInvoiceLine creditmemolines = new MInvoiceLine(
				creditmemo);
		creditmemolines.setQty(1);
		// With quantity 1, the line amount equals the withholding tax amount found for the
		// voucher's invoice, or zero if none is found.
		creditmemolines.setPrice(WithholdingPayAmt(voucher.getC_Invoice_ID()));
		creditmemolines.setC_Charge_ID(1000003);
		creditmemolines.setC_Tax_ID(1000002);
		creditmemolines.saveEx();

		// Completamos el Documento; a refused completion aborts the void.
		if (!creditmemo.processIt(MInvoice.ACTION_Complete))
			throw new RuntimeException(creditmemo.getProcessMsg());
		creditmemo.saveEx();

		return "Ok";
	}

	/**
	 * Starts from zero and adds taxamt from lco_invoicewithholding for one invoice. Only the first
	 * returned row is added, so with rows 150.00 and 20.00 the result is whichever comes first,
	 * not 170.00. If no row is returned, or if an SQLException occurs and is only logged, the
	 * result is zero.
	 */
	private BigDecimal WithholdingPayAmt(int C_Invoice_ID) {

		String sql = "SELECT taxamt FROM lco_invoicewithholding WHERE C_Invoice_ID=?";
		BigDecimal TaxAmt = Env.ZERO;

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = DB.prepareStatement(sql, null);
			pstmt.setInt(1, C_Invoice_ID);
			rs = pstmt.executeQuery();

			if (rs.next()) {
			
				TaxAmt = TaxAmt.add(rs.getBigDecimal(1));
			}
		} catch (SQLException e) {

			log.log(Level.SEVERE, sql, e);
		} finally {
			// Closing in finally releases the statement and result set on both the success and the
			// error path.
			DB.close(rs, pstmt);
			rs = null;
			pstmt = null;
		}

		return TaxAmt;

	}
}
