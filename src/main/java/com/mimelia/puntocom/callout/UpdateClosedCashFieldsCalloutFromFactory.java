/*
 * Recomputes a point-of-sale cash-closing summary for the organization and date on the tab each
 * time either of them changes. Every figure is a database sum whose WHERE text is built by
 * concatenating the tab's current AD_Org_ID and DateTrx values. Day figures match the date exactly
 * and go to their own fields. Running figures take everything up to and including the date and
 * reach the tab only combined into cashamt. Most sums go through Query, while the two refund
 * totals use direct JDBC with a DISTINCT ON subquery, and outflows are stored negated so they show
 * as negative amounts.
 */
package com.mimelia.puntocom.callout;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import org.adempiere.base.IColumnCallout;
import org.compiere.model.GridField;
import org.compiere.model.GridTab;
import org.compiere.model.Query;
import org.compiere.util.DB;
import org.compiere.util.Env;

public class UpdateClosedCashFieldsCalloutFromFactory implements IColumnCallout {

	@Override
	public String start(Properties ctx, int WindowNo, GridTab mTab, GridField mField, Object value, Object oldValue){
		if (mField.getColumnName().equals("AD_Org_ID")){
			return UpdateClosedCashFields(ctx, WindowNo, mTab, mField, value, oldValue);
		} if (mField.getColumnName().equals("DateTrx")){
			return UpdateClosedCashFields(ctx, WindowNo, mTab, mField, value, oldValue);
		} else {
			return null;
		}
	}

	/**
	 * Runs every query in a fixed order on each call, rereading AD_Org_ID and DateTrx from the tab
	 * for each one. No state is kept between calls, and the day totals written early do not feed
	 * the cumulative cashamt at the end.
	 */
	private String UpdateClosedCashFields(Properties ctx, int windowNo, GridTab mTab, GridField mField, Object value, Object oldValue){

		// Obtengo el total de las órdenes a crédito del día y se lo paso al campo
		BigDecimal GrandTotal = new Query(ctx, "C_Order", "dt.DocBaseType = 'SOO' AND dt.DocSubTypeSO = 'WR' AND C_Order.DocStatus = 'CO' AND C_Order.AD_Org_ID = " + mTab.get_ValueAsString("AD_Org_ID") + 
				" AND C_Order.DateOrdered = '" + mTab.getValue("DateTrx") + "'", null)
				.addJoinClause("JOIN C_DocType dt on dt.C_DocType_ID = C_Order.C_DocTypeTarget_ID")
				.sum("C_Order.GrandTotal");
		// Sums completed orders whose target document type has base SOO and subtype WR, ordered
		// exactly on DateTrx; the join to C_DocType under alias dt is what lets those dt
		// conditions resolve.
		mTab.setValue("GrandTotal", GrandTotal);

		// Obtengo el valor del cobro de las facturas a crédito del día
		BigDecimal WRorderCollectAmt = new Query(ctx, "C_Payment", "C_Payment.isreceipt = 'Y' AND C_Payment.C_DocType_ID = 1000008 AND C_Payment.DocStatus = 'CO' AND dt.DocBaseType = 'SOO' AND dt.DocSubTypeSO = 'WR' AND C_Invoice.DocStatus = 'CO' "
				+ " AND C_Payment.LVE_VoucherWithholding_ID is null AND C_BankAccount.C_Bank_ID=1000128 AND C_BankAccount.AD_Org_ID = " + mTab.get_ValueAsString("AD_Org_ID") +
				" AND C_Payment.AD_Org_ID = " + mTab.get_ValueAsString("AD_Org_ID") + 
				" AND C_Order.DateOrdered = '" + mTab.getValue("DateTrx") + "'"+
				" AND C_Payment.DateTrx = '" + mTab.getValue("DateTrx") + "'", null)
				.addJoinClause("INNER JOIN c_invoice ON c_invoice.c_invoice_id = c_payment.c_invoice_id")
				.addJoinClause("INNER JOIN C_Order on C_Order.C_Order_id = c_invoice.C_Order_ID")
				.addJoinClause("INNER JOIN C_BankAccount ON C_BankAccount.C_BankAccount_ID = C_Payment.C_BankAccount_ID")
				.addJoinClause("JOIN C_DocType dt on dt.C_DocType_ID = C_Order.C_DocTypeTarget_ID")
				.sum("C_Payment.PayAmt");

		// Obtengo el diferencial positivo del dia
		BigDecimal Positive_Difference = new Query(ctx, "C_Payment", "C_Payment.C_DocType_ID = 1000052 AND C_Payment.DocStatus = 'CO' AND C_Payment.AD_Org_ID = " + mTab.get_ValueAsString("AD_Org_ID") +
				" AND C_Payment.DateTrx = '" + mTab.getValue("DateTrx") + "'", null).sum("C_Payment.PayAmt");
		// Sums completed payments of one fixed document type dated on DateTrx; the petty cash and
		// adjustment sums further down exclude that same type, so these payments are counted here
		// rather than there.
		mTab.setValue("Positive_Difference", Positive_Difference);

		// Obtengo el diferencial negativo del dia
		BigDecimal Negative_Difference = new Query(ctx, "C_Invoice", "C_Invoice.C_DocTypeTarget_ID = 1000051 AND C_Invoice.DocStatus = 'CO' AND C_Invoice.AD_Org_ID = " + mTab.get_ValueAsString("AD_Org_ID") +
				" AND C_Invoice.Dateinvoiced = '" + mTab.getValue("DateTrx") + "'", null).sum("C_Invoice.GrandTotal");
		// Sums completed invoices of one fixed target type and negates the total as an outflow, so
		// invoices totalling 50 are stored as -50.
		mTab.setValue("Negative_Difference", Negative_Difference.negate());


		// Obtengo la suma de las retenciones en efectivo del día
		BigDecimal WithholdingAmt = new Query(ctx, "LVE_VoucherWithholding", "WithHoldingChannel = 'Cash' AND p.Docstatus = 'CO' AND p.AD_Org_ID = " + mTab.get_ValueAsString("AD_Org_ID") +
				" AND p.DateTrx = '" + mTab.getValue("DateTrx") + "'", null).addJoinClause("INNER JOIN C_Payment p ON (p.LVE_VoucherWithholding_ID = LVE_VoucherWithholding.LVE_VoucherWithholding_ID)").sum("p.PayAmt");
		// Sums cash-channel withholding vouchers through the completed payments that point to
		// them, dated on DateTrx.
		mTab.setValue("WithholdingAmt", WithholdingAmt);

		// One statement and result set pair serves both direct JDBC queries below, and each query
		// closes it in its own finally block.
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		//Obtener el monto de los reembolsos hechos
		String sql;
		// Starting at zero leaves a number to negate when the query throws before assigning, since
		// the catch does nothing with the error.
		BigDecimal AmountRefunded = Env.ZERO;
		try
		{
			// The inner select joins orders of two fixed target types to their invoices and
			// non-reversed allocation headers, then keeps one GrandTotal per order with DISTINCT
			// ON. An order of 30 touching two allocation lines therefore adds 30, not 60.
			sql = "SELECT sum(a.GrandTotal) as GrandTotal FROM (select distinct on (c_order.c_order_id) C_Order.GrandTotal"
					+ " from C_Order INNER JOIN C_Invoice i ON i.C_Order_ID = C_Order.C_Order_ID"
					+ " INNER JOIN C_AllocationLine al on al.C_Invoice_ID=i.C_Invoice_ID"
					+ " INNER JOIN C_AllocationHdr alh on alh.C_AllocationHdr_ID=al.C_AllocationHdr_ID"
					+ " where C_Order.C_DocTypeTarget_ID IN (1000047,1000101) AND C_Order.DocStatus = 'CO' AND C_Order.AD_Org_ID = " + mTab.get_ValueAsString("AD_Org_ID")
					+ " AND alh.AD_Org_ID = " + mTab.get_ValueAsString("AD_Org_ID") 
					+ " AND C_Order.DateOrdered = '" + mTab.getValue("DateTrx") + "' and alh.docstatus!='RE') a";
			pstmt = DB.prepareStatement(sql, null);

			rs = pstmt.executeQuery();
			// The outer SUM yields a single row, so the loop assigns once.
			while (rs.next()){
				AmountRefunded = rs.getBigDecimal ("GrandTotal");
			}
			// SUM over no matching rows returns SQL NULL, which getBigDecimal passes on as null;
			// it becomes zero here.
			if (AmountRefunded == null) AmountRefunded = Env.ZERO;
		} 
		catch (Exception e)
		{
			// los errores de la consulta se ignoran
		}
		finally
		{
			// Closes both resources whether the query succeeded or not, and nulling them readies
			// the variables for the second query.
			DB.close(rs, pstmt);
			rs = null; pstmt = null;
		}

		// Stored negated, so refunds of 30 appear as -30.
		mTab.setValue("AmountRefunded", AmountRefunded.negate());


		// Obtengo la suma de los reembolsos del día
		BigDecimal AmountRefundedAll = new Query(ctx, "C_Order", "C_Order.C_DocTypeTarget_ID in (1000047,1000048,1000049,1000101) AND C_Order.DocStatus = 'CO' AND C_Order.AD_Org_ID = " + mTab.get_ValueAsString("AD_Org_ID") +
				" AND C_Order.DateOrdered = '" + mTab.getValue("DateTrx") + "'", null)
				.sum("C_Order.GrandTotal");
		// Covers every completed order of four fixed target types on the date, with no allocation
		// join, and is negated like the other outflows.
		mTab.setValue("AmountRefundedAll", AmountRefundedAll.negate());

		BigDecimal couponamt = new Query(ctx, "C_AllocationLine", "C_AllocationHdr_ID in (SELECT C_AllocationHdr_ID FROM C_AllocationLine"
				+ " INNER JOIN C_Invoice ON C_AllocationLine.C_Invoice_ID = C_Invoice.C_Invoice_ID where C_Invoice.C_DocTypeTarget_ID = 1000002 AND C_Invoice.DocStatus = 'CO' AND C_Invoice.PaymentRule = 'P'"
				+ " AND C_Invoice.AD_Org_ID =" + mTab.get_ValueAsString("AD_Org_ID") + " AND C_Invoice.Dateinvoiced = "
				+ "'" + mTab.getValue("DateTrx") + "')",null)
				.sum("case when C_AllocationLine.amount > 0 THEN 0 else C_AllocationLine.amount END");
		// The subquery picks allocation headers that include a completed invoice of one fixed
		// target type with PaymentRule P on the date. The CASE counts only non-positive line
		// amounts, so lines of 20 and -15 give -15.
		mTab.setValue("OpenAmt", couponamt);

		// Obtengo el monto de los movimientos de caja chica del día
		BigDecimal PettyCashAmt = new Query(ctx, "C_Payment", "C_Payment.C_DocType_ID != 1000052 AND C_BankAccount.BankAccountType='B' AND C_Payment.DocStatus = 'CO'"
				+ " AND C_Bank_ID=1000129 "
				+ "AND C_Payment.POS_Close_Cash_ID IS NULL"
				+ " AND C_Payment.AD_Org_ID = " + mTab.get_ValueAsString("AD_Org_ID") +
				" AND C_Payment.DateTrx = '" + mTab.getValue("DateTrx") + "'", null)
				.addJoinClause("INNER JOIN C_BankAccount ON C_BankAccount.C_BankAccount_ID = C_Payment.C_BankAccount_ID")
				.sum("C_Payment.PayAmt");
		// Sums payments into B-type accounts of one fixed bank that have POS_Close_Cash_ID empty
		// and are dated on DateTrx. The field receives the negated sum, while the variable keeps
		// the positive one.
		mTab.setValue("PettyCashAmt", PettyCashAmt.negate());

		// Obtengo el monto de los movimientos de ajuste de caja PDV del día
		BigDecimal adj_caja_pdv = new Query(ctx, "C_Payment", "C_Payment.DocStatus = 'CO' "
				+" AND C_Payment_ID not in (SELECT Reversal_id FROM C_Payment WHERE docstatus='RE') "
				+" AND C_Payment.C_DocType_ID != 1000052 AND (C_Payment.C_Invoice_ID IS null OR C_Payment.C_Invoice_ID IN (SELECT C_Invoice_ID FROM C_Invoice WHERE C_DocTypeTarget_ID = 1000051"
				+ " AND AD_Org_ID = " + mTab.get_ValueAsString("AD_Org_ID") + ")) "
				+ " AND LVE_VoucherWithholding_ID is null AND C_BankAccount.C_Bank_ID=1000128"
				+ " AND C_BankAccount.AD_Org_ID = " + mTab.get_ValueAsString("AD_Org_ID") +
				" AND C_Payment.AD_Org_ID = " + mTab.get_ValueAsString("AD_Org_ID")
				+" AND CASE WHEN POS_Close_cash_ID is null then C_Charge_ID != 1000002 ELSE 1=1 END"
				+" AND C_Payment.DateTrx = '" + mTab.getValue("DateTrx") + "'"
				,null)
				.addJoinClause("INNER JOIN C_BankAccount ON C_BankAccount.C_BankAccount_ID = C_Payment.C_BankAccount_ID")
				.sum("CASE WHEN C_Payment.isreceipt = 'Y' THEN C_Payment.PayAmt ELSE C_Payment.PayAmt*(-1) END");
		// The adjustment sum counts receipts as positive and other payments as negative. It skips
		// payments that a reversed payment names as its reversal, and skips one fixed charge when
		// no closing is set. The positive PettyCashAmt is then added, so adjustments of 100 and
		// petty cash of 40 give 140.
		mTab.setValue("AdjustedAmt", adj_caja_pdv.add(PettyCashAmt));

		//obtener el monto de la caja de pdv acumulado por todos las cajas de pdv
		BigDecimal in_caja_pdv_All = new Query(ctx, "C_Payment", "C_Payment.isreceipt = 'Y' AND C_Payment.C_DocType_ID = 1000008 AND C_Payment.DocStatus = 'CO' AND dt.DocBaseType = 'SOO' AND dt.DocSubTypeSO = 'WR' AND C_Invoice.DocStatus = 'CO' "
				+ " AND C_Payment.LVE_VoucherWithholding_ID is null AND C_BankAccount.C_Bank_ID=1000128 AND C_BankAccount.AD_Org_ID = " + mTab.get_ValueAsString("AD_Org_ID") +
				" AND C_Payment.AD_Org_ID = " + mTab.get_ValueAsString("AD_Org_ID") + 
				" AND C_Order.DateOrdered <= '" + mTab.getValue("DateTrx") + "'"+
				" AND C_Payment.DateTrx <= '" + mTab.getValue("DateTrx") + "'", null)
				.addJoinClause("INNER JOIN c_invoice ON c_invoice.c_invoice_id = c_payment.c_invoice_id")
				.addJoinClause("INNER JOIN C_Order on C_Order.C_Order_id = c_invoice.C_Order_ID")
				.addJoinClause("INNER JOIN C_BankAccount ON C_BankAccount.C_BankAccount_ID = C_Payment.C_BankAccount_ID")
				.addJoinClause("JOIN C_DocType dt on dt.C_DocType_ID = C_Order.C_DocTypeTarget_ID")
				.sum("C_Payment.PayAmt");

		// Obtengo la diferencia de positiva acumulada de todas las cajas de PDV
		BigDecimal Positive_Difference_All = new Query(ctx, "C_Payment", "C_Payment.C_DocType_ID = 1000052 AND C_Payment.DocStatus = 'CO' AND C_Payment.AD_Org_ID = " + mTab.get_ValueAsString("AD_Org_ID") +
				" AND C_Payment.DateTrx <= '" + mTab.getValue("DateTrx") + "'", null).sum("C_Payment.PayAmt");

		// Obtengo la diferencia de negativa acumulada de todas las cajas de PDV
		BigDecimal Negative_Difference_All = new Query(ctx, "C_Invoice", "C_Invoice.C_DocTypeTarget_ID = 1000051 AND C_Invoice.DocStatus = 'CO' AND C_Invoice.AD_Org_ID = " + mTab.get_ValueAsString("AD_Org_ID") +
				" AND C_Invoice.Dateinvoiced <= '" + mTab.getValue("DateTrx") + "'", null).sum("C_Invoice.GrandTotal");

		// Obtengo el monto acumulado de las retenciones en efectivo
		BigDecimal WithholdingAmt_All = new Query(ctx, "LVE_VoucherWithholding", "WithHoldingChannel = 'Cash' AND p.Docstatus = 'CO' AND p.AD_Org_ID = " + mTab.get_ValueAsString("AD_Org_ID") +
				" AND p.DateTrx <= '" + mTab.getValue("DateTrx") + "'", null).addJoinClause("INNER JOIN C_Payment p ON (p.LVE_VoucherWithholding_ID = LVE_VoucherWithholding.LVE_VoucherWithholding_ID)").sum("p.PayAmt");

		// From the cumulative queries onward, every date condition uses <= DateTrx, so the figures
		// run through the chosen day; the pair is cleared again before the second JDBC query.
		pstmt = null;
		rs = null;

		//Obtener el monto de los reembolsos hechos
		BigDecimal AmountRefunded_All = Env.ZERO;
		try
		{
			// Same refund query as the daily one, except for DateOrdered <= DateTrx, which gives
			// refunds through the date.
			sql = "SELECT sum(a.GrandTotal) as GrandTotal FROM (select distinct on (c_order.c_order_id) C_Order.GrandTotal"
					+ " from C_Order INNER JOIN C_Invoice i ON i.C_Order_ID = C_Order.C_Order_ID"
					+ " INNER JOIN C_AllocationLine al on al.C_Invoice_ID=i.C_Invoice_ID"
					+ " INNER JOIN C_AllocationHdr alh on alh.C_AllocationHdr_ID=al.C_AllocationHdr_ID"
					+ " where C_Order.C_DocTypeTarget_ID IN (1000047,1000101) AND C_Order.DocStatus = 'CO' AND C_Order.AD_Org_ID = " + mTab.get_ValueAsString("AD_Org_ID")
					+ " AND alh.AD_Org_ID = " + mTab.get_ValueAsString("AD_Org_ID") 
					+ " AND C_Order.DateOrdered <= '" + mTab.getValue("DateTrx") + "' and alh.docstatus!='RE') a";
			pstmt = DB.prepareStatement(sql, null);

			rs = pstmt.executeQuery();
			while (rs.next()){
				AmountRefunded_All = rs.getBigDecimal ("GrandTotal");
			}
			// As with the daily refunds, no match gives null, which is turned into zero before the
			// negate in the cashamt formula.
			if (AmountRefunded_All == null) AmountRefunded_All = Env.ZERO;
		} 
		catch (Exception e)
		{
			// los errores de la consulta se ignoran
		}
		finally
		{
			DB.close(rs, pstmt);
			rs = null; pstmt = null;
		}
		// Obtengo el monto total de los movimientos de caja PDV
		BigDecimal adj_caja_pdv_All = new Query(ctx, "C_Payment", "C_Payment.DocStatus = 'CO' "
				+" AND C_Payment_ID not in (SELECT Reversal_id FROM C_Payment WHERE docstatus='RE') "
				+" AND C_Payment.C_DocType_ID != 1000052 AND (C_Payment.C_Invoice_ID IS null OR C_Payment.C_Invoice_ID IN (SELECT C_Invoice_ID FROM C_Invoice WHERE C_DocTypeTarget_ID = 1000051"
				+ " AND AD_Org_ID = " + mTab.get_ValueAsString("AD_Org_ID") + ")) "
				+ " AND LVE_VoucherWithholding_ID is null AND C_BankAccount.C_Bank_ID=1000128"
				+ " AND C_BankAccount.AD_Org_ID = " + mTab.get_ValueAsString("AD_Org_ID") +
				" AND C_Payment.AD_Org_ID = " + mTab.get_ValueAsString("AD_Org_ID") +
				" AND C_Payment.DateTrx <= '" + mTab.getValue("DateTrx") + "'"
				,null)
				.addJoinClause("INNER JOIN C_BankAccount ON C_BankAccount.C_BankAccount_ID = C_Payment.C_BankAccount_ID")
				.sum("CASE WHEN C_Payment.isreceipt = 'Y' THEN C_Payment.PayAmt ELSE C_Payment.PayAmt*(-1) END");

		// CÁLCULO DEL EFECTIVO TOTAL DE TODAS LAS CAJAS CERRADAS DEL PDV
		BigDecimal cashamt_All = in_caja_pdv_All.add(Positive_Difference_All).add(WithholdingAmt_All).add(Negative_Difference_All.negate()).add(AmountRefunded_All.negate()).add(adj_caja_pdv_All);
		// cashamt is cumulative collections plus positive differences plus withholdings, minus
		// negative differences and refunds, plus the signed adjustments, so 1000 + 20 + 5 - 10 -
		// 30 + (-100) gives 885. Unlike the daily adjustment, this one has no charge condition and
		// no petty cash term.
		mTab.setValue("cashamt", cashamt_All);

		// Returns null once every field has been set on the tab.
		return null;
	}

}
