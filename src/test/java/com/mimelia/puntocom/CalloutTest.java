/*
 * Drives callouts through the example host. Each test inserts the rows a callout reads, then calls
 * host("callout", table, id, "Column=value") to change one field. It checks the printed output,
 * which holds lowercase field=value lines and ends with an "Error: " message when the change is
 * refused. The tests cover three cases: the confirmed quantity after scrap on movement line
 * confirmations, the cap on entered quantity for order lines whose document type carries a given
 * shipment type, and the close-cash totals built from one day's orders, invoices, allocations and
 * payments.
 */
package com.mimelia.puntocom;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class CalloutTest extends HostTestSupport {

	/**
	 * Inserts a confirmation line for client 11 whose target and confirmed quantities both equal
	 * targetQty, and returns its new key.
	 */
	private int confirmLine(int targetQty) {
		int id = id();
		sql("INSERT INTO M_MovementLineConfirm (M_MovementLineConfirm_ID, AD_Client_ID, TargetQty, ConfirmedQty) VALUES (?,11,?,?)",
				id, targetQty, targetQty);
		return id;
	}

	@Test
	public void scrappedQtyLeavesTheRestConfirmed() {
		int line = confirmLine(10);
		// With a target of 10, scrapping 3 leaves 10 - 3 = 7 confirmed and scrapping all 10 leaves
		// 0. The trailing newline in the match keeps 7 from matching a longer value such as 70.
		assertTrue(host("callout", "M_MovementLineConfirm", line, "ScrappedQty=3").contains("confirmedqty=7\n"));
		assertTrue(host("callout", "M_MovementLineConfirm", line, "ScrappedQty=10").contains("confirmedqty=0\n"));
		// An empty scrapped value must pass without an error message.
		assertFalse(host("callout", "M_MovementLineConfirm", line, "ScrappedQty=").contains("Error"));
	}

	@Test
	public void scrappedQtyAboveTargetIsRefusedAndPutBack() {
		// 12 is above the target of 10, so the output resets scrappedqty to 0 and ends with the
		// refusal text.
		String out = host("callout", "M_MovementLineConfirm", confirmLine(10), "ScrappedQty=12");
		assertTrue(out.contains("scrappedqty=0\n"), out);
		assertTrue(out.endsWith("Error: No puede colocar una cantidad mayor a Solicitada"), out);
	}

	/**
	 * Builds a document type, an order and an order line, so the callout can walk from the line to
	 * the order's target type and its C_DocTypeShipment_ID, which is set to shipmentType. The line
	 * starts with QtyEntered 5.
	 */
	private int orderLine(int shipmentType) {
		int docType = id(), order = id(), line = id();
		sql("INSERT INTO C_DocType (C_DocType_ID, AD_Client_ID, C_DocTypeShipment_ID) VALUES (?,11,?)", docType, shipmentType);
		sql("INSERT INTO C_Order (C_Order_ID, AD_Client_ID, C_DocTypeTarget_ID) VALUES (?,11,?)", order, docType);
		sql("INSERT INTO C_OrderLine (C_OrderLine_ID, AD_Client_ID, C_Order_ID, QtyEntered) VALUES (?,11,?,5)", line, order);
		return line;
	}

	@Test
	public void returnOrderQuantityCannotGrow() {
		// With this shipment type, raising the stored 5 to 8 is put back to 5 and refused, while
		// lowering it to 3 is kept.
		int line = orderLine(1000015);
		String out = host("callout", "C_OrderLine", line, "QtyEntered=8");
		assertTrue(out.contains("qtyentered=5\n") && out.endsWith("Error: No puede colocar una cantidad mayor a la existente"), out);
		out = host("callout", "C_OrderLine", line, "QtyEntered=3");
		assertTrue(out.contains("qtyentered=3\n") && !out.contains("Error"), out);
		assertFalse(host("callout", "C_OrderLine", line, "QtyEntered=").contains("Error"));
		// Under another shipment type the same raise to 8 is accepted.
		assertFalse(host("callout", "C_OrderLine", orderLine(1000014), "QtyEntered=8").contains("Error"));
	}

	/**
	 * Transaction date shared by the close and most documents of the test day.
	 */
	private static final String DAY = "2026-11-05 00:00:00";

	/**
	 * Inserts a completed payment for client 11. The string more lists extra columns as ", Col=?".
	 * Removing "=?" leaves the column names, and keeping only the question marks yields one ",?"
	 * placeholder per column, bound to values after the six fixed parameters. For example, ",
	 * C_Invoice_ID=?" adds column C_Invoice_ID bound to values[0]. An empty string adds nothing.
	 */
	private int payment(int org, int docType, int bankAccount, String day, int amt, String more, Object... values) {
		int id = id();
		// The six fixed values are key, org, document type, bank account, date and amount, in the
		// order the statement lists those columns after AD_Client_ID.
		Object[] params = new Object[6 + values.length];
		System.arraycopy(new Object[] { id, org, docType, bankAccount, java.sql.Timestamp.valueOf(day), amt }, 0, params, 0, 6);
		System.arraycopy(values, 0, params, 6, values.length);
		sql("INSERT INTO C_Payment (C_Payment_ID, AD_Client_ID, AD_Org_ID, C_DocType_ID, C_BankAccount_ID, DateTrx, PayAmt, DocStatus"
				+ more.replaceAll("=\\?", "") + ") VALUES (?,11,?,?,?,?,?,'CO'" + more.replaceAll("[^?]", "").replace("?", ",?") + ")",
				params);
		return id;
	}

	@Test
	public void closeCashFieldsComeFromTheDaysDocuments() {
		int org = id(), cashBank = id(), pettyBank = id(), wr = id(), close = id();
		java.sql.Timestamp day = java.sql.Timestamp.valueOf(DAY);
		// Two accounts of the test org, one of type 'C' and one of type 'B'. The test expects the
		// 7 paid into the 'B' account to appear as pettycashamt=-7.
		sql("INSERT INTO C_BankAccount (C_BankAccount_ID, AD_Client_ID, AD_Org_ID, C_Bank_ID, BankAccountType) VALUES"
				+ " (?,11,?,1000128,'C'), (?,11,?,1000129,'B')", cashBank, org, pettyBank, org);
		sql("INSERT INTO C_DocType (C_DocType_ID, AD_Client_ID, DocBaseType, DocSubTypeSO) VALUES (?,11,'SOO','WR')", wr);
		int order = id(), refund = id(), invoice = id(), refundInvoice = id(), coupon = id(), negative = id();
		// An order worth 100 under the 'WR' sub-type and a second order of 30 under another type.
		// Each order is linked to its own invoice below.
		sql("INSERT INTO C_Order (C_Order_ID, AD_Client_ID, AD_Org_ID, C_DocTypeTarget_ID, DateOrdered, GrandTotal, DocStatus)"
				+ " VALUES (?,11,?,?,?,100,'CO'), (?,11,?,1000047,?,30,'CO')", order, org, wr, day, refund, org, day);
		sql("INSERT INTO C_Invoice (C_Invoice_ID, AD_Client_ID, AD_Org_ID, C_DocTypeTarget_ID, C_Order_ID, DateInvoiced, GrandTotal,"
				+ " PaymentRule, DocStatus) VALUES (?,11,?,1,?,?,100,'B','CO'), (?,11,?,1,?,?,30,'B','CO'),"
				+ " (?,11,?,1000002,null,?,50,'P','CO'), (?,11,?,1000051,null,?,20,'B','CO')",
				invoice, org, order, day, refundInvoice, org, refund, day, coupon, org, day, negative, org, day);
		int hdr = id(), couponHdr = id();
		sql("INSERT INTO C_AllocationHdr (C_AllocationHdr_ID, AD_Client_ID, AD_Org_ID, DocStatus) VALUES (?,11,?,'CO'), (?,11,?,'CO')",
				hdr, org, couponHdr, org);
		// The first allocation applies 30 to the refund invoice, matching amountrefunded=-30. The
		// second pairs 50 on the 50 invoice with a -50 line that has no invoice, matching
		// openamt=-50.
		sql("INSERT INTO C_AllocationLine (C_AllocationLine_ID, AD_Client_ID, C_AllocationHdr_ID, C_Invoice_ID, Amount) VALUES"
				+ " (?,11,?,?,30), (?,11,?,?,50), (?,11,?,null,-50)", id(), hdr, refundInvoice, id(), couponHdr, coupon, id(), couponHdr);
		// Day payments on the 'C' account are 100 for the invoice, 10, 5 tied to a cash
		// withholding voucher (withholdingamt=5) and 40 with a charge. A further payment of 3 is
		// dated the previous day, and 7 goes to the 'B' account.
		payment(org, 1000008, cashBank, DAY, 100, ", C_Invoice_ID=?", invoice);
		payment(org, 1000052, cashBank, DAY, 10, "");
		payment(org, 1000052, cashBank, "2026-11-04 00:00:00", 3, "");
		int voucher = id();
		sql("INSERT INTO LVE_VoucherWithholding (LVE_VoucherWithholding_ID, AD_Client_ID, WithHoldingChannel) VALUES (?,11,'Cash')", voucher);
		payment(org, 1, cashBank, DAY, 5, ", LVE_VoucherWithholding_ID=?", voucher);
		payment(org, 1, pettyBank, DAY, 7, "");
		payment(org, 1, cashBank, DAY, 40, ", C_Charge_ID=?", 1);
		sql("INSERT INTO POS_Close_Cash (POS_Close_Cash_ID, AD_Client_ID, AD_Org_ID, DateTrx) VALUES (?,11,0,?)", close, day);
		// Setting the organization fires the close-cash callout for that org, which prints the
		// fields it fills.
		String out = host("callout", "POS_Close_Cash", close, "AD_Org_ID=" + org);
		// Each expected field is matched between newlines, so for example 10 cannot match inside
		// 100.
		for (String field : new String[] { "grandtotal=100", "positive_difference=10", "negative_difference=-20", "withholdingamt=5",
				"amountrefunded=-30", "amountrefundedall=-30", "openamt=-50", "pettycashamt=-7", "adjustedamt=47", "cashamt=108" })
			assertTrue(out.contains("\n" + field + "\n"), field + " in " + out);
	}
}
