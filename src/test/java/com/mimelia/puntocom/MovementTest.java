/*
 * Tests movement processes run through the host. The first test copies referenced movement lines.
 * The transfer tests follow CreateMovement4Transfer from request through approval, confirmation,
 * reception, return and waste, and the last tests use CreateMovement4Return to move returned order
 * goods. Organizations are built with six locators keyed from the org's own key, so expected
 * locators read org + n. transferTypes() must run before the transfer tests, because it stores the
 * document types the flow reads from system settings. Results are read back as ordered text from
 * the movements that reference a given one.
 */
package com.mimelia.puntocom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class MovementTest extends HostTestSupport {

	private static final String TRANSFER = "com.mimelia.puntocom.process.CreateMovement4Transfer";
	private static final String RETURN = "com.mimelia.puntocom.process.CreateMovement4Return";

	private static int movement(int org) {
		int id = id();
		sql("INSERT INTO M_Movement (M_Movement_ID, AD_Client_ID, AD_Org_ID, MovementDate) VALUES (?,11,?,now())", id, org);
		return id;
	}

	private static void movementLine(int movement, int product, int from, int to, int qty) {
		sql("INSERT INTO M_MovementLine (M_MovementLine_ID, AD_Client_ID, M_Movement_ID, M_Product_ID, M_Locator_ID, M_LocatorTo_ID,"
				+ " MovementQty, TargetQty) VALUES (?,11,?,?,?,?,?,?)", id(), movement, product, from, to, qty, qty);
	}

	/** An organization with its locator uses, the locators numbered from its id: main +1, damaged +2, na +3, transit +4,
	 * reception +5, lost +6 */
	private static int org(boolean foreign) {
		// The six locators take keys org + 1 to org + 6, in the order main, damaged, na, transit,
		// reception, lost.
		int org = id() * 10;
		sql("INSERT INTO AD_Org (AD_Org_ID, AD_Client_ID) VALUES (?,11)", org);
		for (int i = 1; i <= 6; i++)
			sql("INSERT INTO M_Locator (M_Locator_ID, AD_Client_ID, AD_Org_ID) VALUES (?,11,?)", org + i, org);
		// foreign sets IsForeingOrg to 'Y'. The foreign-org test expects such an org's
		// confirmation to go into foreign transit.
		sql("INSERT INTO GH_m_locator_use (GH_m_locator_use_ID, AD_Client_ID, AD_Org_ID, m_locator_main_id, m_locator_damaged_id,"
				+ " m_locator_na_id, m_locator_transit_id, m_locator_reception_id, m_locator_lost_id, IsForeingOrg)"
				+ " VALUES (?,11,?,?,?,?,?,?,?,?)", id(), org, org + 1, org + 2, org + 3, org + 4, org + 5, org + 6, foreign ? "Y" : "N");
		return org;
	}

	/** Lines of the movement that references the given one, of the type: product, locators and quantity */
	private static String next(int ref, int docType) {
		// Each line reads "product from to qty status org orgTo". concat_ws skips a null orgTo,
		// which is why a return line ends at its org. The result is null when no movement of that
		// type references ref.
		return (String) value("SELECT string_agg(concat_ws(' ', l.M_Product_ID, l.M_Locator_ID, l.M_LocatorTo_ID, trim_scale(l.MovementQty),"
				+ " m.DocStatus, m.AD_Org_ID, m.AD_OrgTo_ID), ',' ORDER BY l.M_Product_ID) FROM M_Movement m JOIN M_MovementLine l"
				+ " USING (M_Movement_ID) WHERE m.M_MovementRef_ID=? AND m.C_DocType_ID=?", ref, docType);
	}

	/** Confirms the lines of the movement, scrapping the given quantity of the first; the confirmation's id */
	private static int confirm(int movement, double scrapped) {
		// Sets TargetQty to MovementQty and applies scrapped only to product 501. Each movement
		// line is then copied into a confirmation line with confirmed = target - scrapped, keyed
		// from the ad_id_seq sequence.
		int confirm = id();
		sql("INSERT INTO M_MovementConfirm (M_MovementConfirm_ID, AD_Client_ID, M_Movement_ID) VALUES (?,11,?)", confirm, movement);
		sql("UPDATE M_MovementLine SET TargetQty=MovementQty, ScrappedQty=CASE WHEN M_Product_ID=501 THEN ? ELSE 0 END"
				+ " WHERE M_Movement_ID=?", scrapped, movement);
		sql("INSERT INTO M_MovementLineConfirm (M_MovementLineConfirm_ID, AD_Client_ID, M_MovementConfirm_ID, M_MovementLine_ID,"
				+ " TargetQty, ScrappedQty, ConfirmedQty) SELECT nextval('ad_id_seq'), 11, ?, M_MovementLine_ID, TargetQty, ScrappedQty,"
				+ " TargetQty - ScrappedQty FROM M_MovementLine WHERE M_Movement_ID=?", confirm, movement);
		return confirm;
	}

	/**
	 * Returns the lowest movement key that references ref. If none exists, the null cannot be
	 * unboxed to int and the call throws.
	 */
	private static int nextId(int ref) {
		return (Integer) value("SELECT M_Movement_ID FROM M_Movement WHERE M_MovementRef_ID=? ORDER BY M_Movement_ID", ref);
	}

	@Test
	public void copyMovementLinesCopiesTheReferencedLines() {
		int source = movement(0);
		movementLine(source, 501, 1, 2, 4);
		movementLine(source, 502, 1, 2, 6);
		int target = movement(0);
		// The process copies lines from the movement named in M_MovementRef_ID.
		sql("UPDATE M_Movement SET M_MovementRef_ID=? WHERE M_Movement_ID=?", source, target);
		// Copied lines take locators 7 and 8 from the parameters instead of the source's 1 and 2,
		// and keep each quantity.
		assertEquals("Lineas Creadas: +2", host("process", "com.mimelia.puntocom.process.CopyMovementLines",
				"Record_ID=" + target, "locatorfrom=7", "locatorto=8"));
		assertEquals(2L, value("SELECT count(*) FROM M_MovementLine WHERE M_Movement_ID=? AND M_Locator_ID=7 AND M_LocatorTo_ID=8"
				+ " AND ((M_Product_ID=501 AND MovementQty=4) OR (M_Product_ID=502 AND MovementQty=6))", target));
	}

	/**
	 * Document type keys filled in by transferTypes().
	 */
	private int request, approval, reception, transferReturn, waste, foreignTransit;

	private void transferTypes() {
		// Each new type's key goes both into a field and into the client's system setting of that
		// name.
		sysConfig("DoctypeForTransferRequest", request = docType("Solicitud"));
		sysConfig("DoctypeForTransferApproval", approval = docType("Aprobacion"));
		sysConfig("DoctypeForTransferReception", reception = docType("Recepcion"));
		sysConfig("DoctypeForTransferReturn", transferReturn = docType("Devolucion"));
		sysConfig("DoctypeForWasteMovement", waste = docType("Merma"));
		sysConfig("DoctypeForForeignStoreTransit", foreignTransit = docType("Transito"));
	}

	/** A transfer request of org a to org b of products 501 (10) and 502 (5) */
	private int request(int a, int b) {
		int request = movement(a);
		sql("UPDATE M_Movement SET C_DocType_ID=?, AD_OrgTo_ID=? WHERE M_Movement_ID=?", this.request, b, request);
		// The request's lines run within b, from main b + 1 to damaged b + 2.
		movementLine(request, 501, b + 1, b + 2, 10);
		movementLine(request, 502, b + 1, b + 2, 5);
		return request;
	}

	@Test
	public void transferFlowWithScrappedQuantities() {
		transferTypes();
		int a = org(false), b = org(false), request = request(a, b);
		// Completing the request creates an approval in b, sending 10 of 501 and 5 of 502 from
		// damaged b + 2 to transit b + 4, with a as the destination org.
		String out = host("process", TRANSFER, "Record_ID=" + request, "AD_Table_ID=323", "DocStatus=CO");
		assertTrue(out.matches("\nAprobacion [^\n]*"), out);
		assertEquals("501 " + (b + 2) + " " + (b + 4) + " 10 CO " + b + " " + a + ",502 " + (b + 2) + " " + (b + 4) + " 5 CO " + b + " " + a,
				next(request, approval));
		int approved = nextId(request);
		// Confirming the approval with 3 of 501 scrapped gives a reception in a from transit b + 4
		// to a's main a + 1: 10 - 3 = 7 of 501 and all 5 of 502. The 3 scrapped return within b
		// from b + 2 to b + 1.
		host("process", TRANSFER, "Record_ID=" + confirm(approved, 3), "AD_Table_ID=738", "DocStatus=CO");
		assertEquals("501 " + (b + 4) + " " + (a + 1) + " 7 CO " + a + " " + b + ",502 " + (b + 4) + " " + (a + 1) + " 5 CO " + a + " " + b,
				next(approved, reception));
		assertEquals("501 " + (b + 2) + " " + (b + 1) + " 3 CO " + b, next(approved, transferReturn));
		int received = (Integer) value("SELECT M_Movement_ID FROM M_Movement WHERE M_MovementRef_ID=? AND C_DocType_ID=?", approved, reception);
		// Scrapping 2 on the reception's confirmation produces a waste movement of 2 from transit
		// b + 4 to b's lost locator b + 6.
		host("process", TRANSFER, "Record_ID=" + confirm(received, 2), "AD_Table_ID=738", "DocStatus=CO");
		assertEquals("501 " + (b + 4) + " " + (b + 6) + " 2 CO " + a + " " + b, next(received, waste));
		// Reversing the request prints nothing and sets the approval it created to RE.
		assertEquals("", host("process", TRANSFER, "Record_ID=" + request, "AD_Table_ID=323", "DocStatus=RE"));
		assertEquals("RE", value("SELECT DocStatus FROM M_Movement WHERE M_Movement_ID=?", approved));
	}

	@Test
	public void confirmationFromAForeignOrgGoesToReceptionInTransit() {
		transferTypes();
		int a = org(false), b = org(true), request = request(a, b);
		host("process", TRANSFER, "Record_ID=" + request, "AD_Table_ID=323", "DocStatus=CO");
		int approved = nextId(request);
		// With b foreign and nothing scrapped, the goods go into a foreign-transit movement from b
		// + 4 to a's reception locator a + 5, with a as both org and destination.
		host("process", TRANSFER, "Record_ID=" + confirm(approved, 0), "AD_Table_ID=738", "DocStatus=CO");
		assertEquals("501 " + (b + 4) + " " + (a + 5) + " 10 CO " + a + " " + a + ",502 " + (b + 4) + " " + (a + 5) + " 5 CO " + a + " " + a,
				next(approved, foreignTransit));
	}

	@Test
	public void fractionalFullScrapIsReturnedToItsSource() {
		transferTypes();
		int a = org(false), b = org(false), sent = movement(a);
		// A return-type movement with a single line of 0.5. Its confirmation scraps the whole 0.5,
		// and the full fraction comes back from b + 1 to a + 1 in a new return.
		sql("UPDATE M_Movement SET C_DocType_ID=?, AD_OrgTo_ID=? WHERE M_Movement_ID=?", transferReturn, b, sent);
		sql("INSERT INTO M_MovementLine (M_MovementLine_ID, AD_Client_ID, M_Movement_ID, M_Product_ID, M_Locator_ID, M_LocatorTo_ID,"
				+ " MovementQty) VALUES (?,11,?,501,?,?,0.5)", id(), sent, a + 1, b + 1);
		host("process", TRANSFER, "Record_ID=" + confirm(sent, 0.5), "AD_Table_ID=738", "DocStatus=CO");
		assertEquals("501 " + (b + 1) + " " + (a + 1) + " 0.5 CO " + a + " " + b, next(sent, transferReturn));
	}

	@Test
	public void incompleteFlowsAreRefused() {
		transferTypes();
		// A destination org of 0 means no destination. Completing fails with the message printed
		// twice, and reversing fails as well.
		int a = org(false), b = org(false), request = request(a, 0);
		assertEquals("Error: No Hay Organizaci\u00f3n Destino para Este movimiento\nNo Hay Organizaci\u00f3n Destino para Este movimiento",
				host("process", TRANSFER, "Record_ID=" + request, "AD_Table_ID=323", "DocStatus=CO"));
		assertEquals("Error: Error", host("process", TRANSFER, "Record_ID=" + request, "AD_Table_ID=323", "DocStatus=RE"));
		int unlinked = request(a, b);
		// This approval references no request, so its confirmation is refused for lacking a parent
		// and creates no movement.
		sql("UPDATE M_Movement SET C_DocType_ID=? WHERE M_Movement_ID=?", approval, unlinked);
		assertTrue(host("process", TRANSFER, "Record_ID=" + confirm(unlinked, 3), "AD_Table_ID=738", "DocStatus=CO")
				.startsWith("Error: Error, No existe Documento Padre para: "));
		assertEquals(0L, value("SELECT count(*) FROM M_Movement WHERE M_MovementRef_ID=?", unlinked));
	}

	/** An order of the org with lines of product 501 (D, 2), 502 (N, 3) and 503 (P, 1), shipped from the locator */
	private int returnOrder(int org, int shippedFrom) {
		// Lines for 501, 502 and 503 with quantities 2 + i, that is 2, 3 and 4, and conditions D,
		// N and P. When shippedFrom is positive, each order line also gets a shipment line on that
		// locator.
		int order = id();
		sql("INSERT INTO C_Order (C_Order_ID, AD_Client_ID, AD_Org_ID, DateOrdered) VALUES (?,11,?,now())", order, org);
		String[] conditions = { "D", "N", "P" };
		for (int i = 0; i < 3; i++) {
			int line = id();
			sql("INSERT INTO C_OrderLine (C_OrderLine_ID, AD_Client_ID, C_Order_ID, Line, M_Product_ID, QtyEntered, product_condition)"
					+ " VALUES (?,11,?,?,?,?,?)", line, order, i, 501 + i, 2 + i, conditions[i]);
			if (shippedFrom > 0)
				sql("INSERT INTO M_InOutLine (M_InOutLine_ID, AD_Client_ID, C_OrderLine_ID, M_Locator_ID) VALUES (?,11,?,?)", id(), line,
						shippedFrom);
		}
		return order;
	}

	@Test
	public void returnedOrderMovesDamagedAndNotAvailableGoods() {
		int returns = docType("Devolucion");
		sysConfig("DoctypeForReturns", returns);
		// The order's goods were shipped from the org's main locator org + 1.
		int org = org(false), order = returnOrder(org, org + 1);
		assertTrue(host("process", RETURN, "Record_ID=" + order, "DocStatus=CO").startsWith("Ok\nDevolucion "));
		String movement = "SELECT string_agg(concat_ws(' ', l.M_Product_ID, l.M_Locator_ID, l.M_LocatorTo_ID, trim_scale(l.MovementQty),"
				+ " m.DocStatus, m.C_DocType_ID), ',' ORDER BY l.M_Product_ID) FROM M_Movement m JOIN M_MovementLine l USING (M_Movement_ID)"
				+ " WHERE m.C_Order_ID=?";
		// D goods go to damaged org + 2 and N goods to na org + 3. The P line for 503 gets no
		// movement line.
		assertEquals("501 " + (org + 1) + " " + (org + 2) + " 2 CO " + returns + ",502 " + (org + 1) + " " + (org + 3) + " 3 CO " + returns,
				value(movement, order));
		// A second completion is refused while the processed movement exists.
		assertTrue(host("process", RETURN, "Record_ID=" + order, "DocStatus=CO").startsWith("Ya existe un movimiento procesado para esta orden"));
		host("process", RETURN, "Record_ID=" + order, "DocStatus=RE");
		// Reversal sets the movement, and both its lines, to RE.
		assertTrue(((String) value(movement, order)).matches("501 .* RE \\d+,502 .* RE \\d+"));
	}

	@Test
	public void returnWithoutShipmentOrLocatorUseIsRefused() {
		// unshipped has no shipment locator, noUse belongs to an org with no locator use, and
		// unknown gets the condition 'X' on 502.
		int org = org(false), unshipped = returnOrder(org, 0), noUse = returnOrder(id(), org + 1), unknown = returnOrder(org, org + 1);
		assertEquals("No locatorFrom", host("process", RETURN, "Record_ID=" + unshipped, "DocStatus=CO"));
		assertTrue(host("process", RETURN, "Record_ID=" + noUse, "DocStatus=CO").startsWith("No locatorTo. You need to Create a Use for the Org"));
		sql("UPDATE C_OrderLine SET product_condition='X' WHERE C_Order_ID=? AND M_Product_ID=502", unknown);
		assertEquals("Error", host("process", RETURN, "Record_ID=" + unknown, "DocStatus=CO"));
		// None of the refused runs leaves a movement behind.
		assertEquals(0L, value("SELECT count(*) FROM M_Movement WHERE C_Order_ID IN (?,?,?)", unshipped, noUse, unknown));
		// Reversing an order that has no movement fails.
		assertEquals("Error", host("process", RETURN, "Record_ID=" + unshipped, "DocStatus=RE"));
	}
}
