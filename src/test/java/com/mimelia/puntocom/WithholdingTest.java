/*
 * Checks the withholding-voucher processes and document actions against the host database. Covered
 * are voiding a voucher, invoices to the vendor, credit memos to the partner, cash and transfer
 * payments, and reversing what these made. voucher() must run first in each test, since it sets
 * the org, partner, vendor and invoice fields that assertInvoice, order and payments filter on.
 * Expected amounts trace back to the 15 withheld and the order total of 80.
 */
package com.mimelia.puntocom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class WithholdingTest extends HostTestSupport {

	private int org, partner, vendor, invoice;

	/** A completed voucher of a partner, created by a user of a vendor partner, on an invoice of the doc base type; both partners
	 * with a location, or none */
	private int voucher(String channel, String docBaseType, boolean location) {
		org = id();
		partner = id();
		vendor = id();
		invoice = id();
		// The voucher's creator is a user of the vendor partner, and the tests expect that vendor
		// as the invoiced partner on void and in CreateInvoice2Vendor.
		int user = id(), docType = id(), voucher = id();
		// Without a location, neither partner has an address, which
		// voidIsRefusedWithoutPartnerLocation relies on.
		if (location)
			sql("INSERT INTO C_BPartner_Location (C_BPartner_Location_ID, AD_Client_ID, C_BPartner_ID) VALUES (?,11,?), (?,11,?)", id(), partner,
					id(), vendor);
		sql("INSERT INTO AD_User (AD_User_ID, AD_Client_ID, C_BPartner_ID) VALUES (?,11,?)", user, vendor);
		sql("INSERT INTO C_DocType (C_DocType_ID, AD_Client_ID, DocBaseType) VALUES (?,11,?)", docType, docBaseType);
		// Price list 101 and currency 308 are expected again on the created invoice.
		sql("INSERT INTO C_Invoice (C_Invoice_ID, AD_Client_ID, AD_Org_ID, C_DocTypeTarget_ID, M_PriceList_ID, C_Currency_ID, DocStatus)"
				+ " VALUES (?,11,?,?,101,308,'CO')", invoice, org, docType);
		sql("INSERT INTO LVE_VoucherWithholding (LVE_VoucherWithholding_ID, AD_Client_ID, AD_Org_ID, C_BPartner_ID, C_Invoice_ID,"
				+ " WithholdingNo, WithHoldingChannel, CreatedBy, DocStatus) VALUES (?,11,?,?,?,'W-1',?,?,'CO')", voucher, org, partner,
				invoice, channel, user);
		// The withheld 15 reappears as the new invoice line's price and as the voucher payment
		// amounts.
		sql("INSERT INTO LCO_InvoiceWithholding (LCO_InvoiceWithholding_ID, AD_Client_ID, C_Invoice_ID, LVE_VoucherWithholding_ID, TaxAmt)"
				+ " VALUES (?,11,?,?,15)", id(), invoice, voucher);
		// The org has two accounts in currency 308 and only the second is default; every payment
		// checked expects the default flag Y.
		sql("INSERT INTO C_BankAccount (C_BankAccount_ID, AD_Client_ID, AD_Org_ID, C_Currency_ID, IsDefault) VALUES (?,11,?,308,'N'),"
				+ " (?,11,?,308,'Y')", id(), org, id(), org);
		return voucher;
	}

	/** The completed invoice made for the voucher, with its one line */
	private void assertInvoice(int docType, int bpartner, String where, Object... params) {
		// Expected values pair by index with the columns array below, so both arrays must keep the
		// same length and order; everything is compared as text.
		Object[] row = { docType, bpartner, 101, 308, "CO", "P", "15", 1000003, 1000002 };
		for (int i = 0; i < row.length; i++) {
			String[] columns = { "i.C_DocTypeTarget_ID", "i.C_BPartner_ID", "i.M_PriceList_ID", "i.C_Currency_ID", "i.DocStatus",
					"i.PaymentRule", "trim_scale(l.PriceActual)::text", "l.C_Charge_ID", "l.C_Tax_ID" };
			// The query skips the voucher's own invoice and requires a location of the invoice's
			// partner. The where clause with params[0] (the only parameter used) picks the
			// invoice, and trim_scale turns 15.00 into "15".
			assertEquals(row[i].toString(), value("SELECT " + columns[i] + "::text FROM C_Invoice i JOIN C_InvoiceLine l"
					+ " ON l.C_Invoice_ID=i.C_Invoice_ID WHERE i.AD_Org_ID=? AND i.C_Invoice_ID<>? AND i.C_BPartner_Location_ID IN (SELECT"
					+ " C_BPartner_Location_ID FROM C_BPartner_Location WHERE C_BPartner_ID=i.C_BPartner_ID) AND " + where, org, invoice, params[0]));
		}
	}

	@Test
	public void voidingAVoucherInvoicesItsCreator() {
		int voucher = voucher("Cash", "API", true);
		// The text in brackets names the model class that loaded the voucher.
		assertEquals("DocStatus=VO (ve.net.dcs.model.MLVEVoucherWithholding)", host("docaction", "LVE_VoucherWithholding", voucher, "VO"));
		assertInvoice(1000065, vendor, "i.Description LIKE ?", "%Nro: W-1");
	}

	@Test
	public void voidIsRefusedWithoutPartnerLocation() {
		int voucher = voucher("Cash", "API", false);
		assertEquals("Error: EL CLIENTE NO POSEE DIRECCIONES", host("docaction", "LVE_VoucherWithholding", voucher, "VO"));
		assertEquals("CO", value("SELECT DocStatus FROM LVE_VoucherWithholding WHERE LVE_VoucherWithholding_ID=?", voucher));
	}

	@Test
	public void invoice2VendorAndCreditMemoProcesses() {
		int voucher = voucher("Coupon", "API", true);
		assertEquals("Ok", host("process", "com.mimelia.puntocom.process.CreateInvoice2Vendor", "Record_ID=" + voucher));
		assertInvoice(1000065, vendor, "i.C_DocTypeTarget_ID=?", 1000065);
		assertEquals("", host("process", "com.mimelia.puntocom.process.ReverseWithholdingDocuments", "Record_ID=" + voucher));
		// After the vendor invoice is reversed, a credit memo of doc type 1000066 goes to the
		// voucher's partner, linked back by LVE_VoucherWithholding_ID.
		assertEquals("Ok", host("process", "com.mimelia.puntocom.process.CreateCreditMemo", "Record_ID=" + voucher));
		assertInvoice(1000066, partner, "i.LVE_VoucherWithholding_ID=?", voucher);
		assertEquals("", host("process", "com.mimelia.puntocom.process.ReverseWithholdingDocuments", "Record_ID=" + voucher));
		assertEquals("RE", value("SELECT DocStatus FROM C_Invoice WHERE LVE_VoucherWithholding_ID=?", voucher));
	}

	/** An order of 80 of the voucher's partner and invoice */
	private int order() {
		// Linking the order to the voucher's invoice lets payments find the order's payment by
		// C_Invoice_ID.
		int order = id();
		sql("INSERT INTO C_Order (C_Order_ID, AD_Client_ID, AD_Org_ID, C_BPartner_ID, C_Currency_ID, GrandTotal, C_Invoice_ID)"
				+ " VALUES (?,11,?,?,308,80,?)", order, org, partner, invoice);
		return order;
	}

	/** Tender, amount, status, account number, default bank account and receipt of the payments */
	private String payments(String where, Object param) {
		// concat_ws skips NULLs, so a payment with no AccountNo shows four fields, as in "X -80 CO
		// Y Y"; rows are listed by payment id.
		return (String) value("SELECT string_agg(concat_ws(' ', TenderType, trim_scale(PayAmt), DocStatus, p.AccountNo, b.IsDefault,"
				+ " IsReceipt), ',' ORDER BY C_Payment_ID) FROM C_Payment p JOIN C_BankAccount b USING (C_BankAccount_ID)"
				+ " WHERE p.AD_Org_ID=? AND " + where, org, param);
	}

	@Test
	public void cashPaymentsOfAnOrderAndOfAVoucher() {
		int voucher = voucher("Cash", "ARC", true), order = order();
		// Doc type 990 with base ARR is added only if missing, so a second insert does not fail.
		sql("INSERT INTO C_DocType (C_DocType_ID, AD_Client_ID, DocBaseType) VALUES (?,11,'ARR') ON CONFLICT DO NOTHING", 990);
		assertEquals("Ok", host("process", "com.mimelia.puntocom.process.CreatePayment", "C_Order_ID=" + order));
		// The order's payment has tender X, the order's 80 negated, status completed, the default
		// account and the receipt flag.
		assertEquals(("X -80 CO Y Y"), payments("p.LVE_VoucherWithholding_ID IS NULL AND p.C_Invoice_ID=?", invoice));
		assertEquals("Ok", host("process", "com.mimelia.puntocom.process.CreatePayment", "Record_ID=" + voucher));
		assertEquals(("X 15 CO Y Y"), payments("p.LVE_VoucherWithholding_ID=?", voucher));
		assertEquals("", host("process", "com.mimelia.puntocom.process.ReverseWithholdingDocuments", "Record_ID=" + voucher));
		// After the reversal the voucher has two payments, and both are RE.
		assertEquals(("X 15 RE Y Y,X 15 RE Y Y"), payments("p.LVE_VoucherWithholding_ID=?", voucher));
	}

	@Test
	public void transferPaymentsAreDraftsToTheLatestAccount() {
		int voucher = voucher("Transfer", "API", true);
		// Without a bank account of the partner, the transfer process refuses.
		assertEquals("Error: EL CLIENTE NO POSEE CUENTA BANCARIA EN SISTEMA",
				host("process", "com.mimelia.puntocom.process.CreatePaymentTransfer", "Record_ID=" + voucher));
		// The partner gets two accounts whose Created dates are a day apart.
		sql("INSERT INTO C_BP_BankAccount (C_BP_BankAccount_ID, AD_Client_ID, C_BPartner_ID, AccountNo, Created) VALUES"
				+ " (?,11,?,'0102-OLD',now() - interval '1 day'), (?,11,?,'0102-NEW',now())", id(), partner, id(), partner);
		assertEquals("", host("process", "com.mimelia.puntocom.process.CreatePaymentTransfer", "Record_ID=" + voucher));
		// The voucher's transfer payment is a draft with tender A and 15 negated, and shows no
		// account number.
		assertEquals(("A -15 DR Y Y"), payments("p.LVE_VoucherWithholding_ID=?", voucher));
		int order = order();
		assertEquals("", host("process", "com.mimelia.puntocom.process.CreatePaymentTransfer", "C_Order_ID=" + order));
		// The order's payment carries 0102-NEW, the later of the two accounts.
		assertEquals(("A -80 DR 0102-NEW Y Y"), payments("p.LVE_VoucherWithholding_ID IS NULL AND p.C_Invoice_ID=?", invoice));
	}
}
