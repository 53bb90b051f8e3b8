/*
 * Tests inventory processes run through host("process", class, params...). CreateInventoryLines
 * builds cost-adjustment lines from purchase or current cost. CreateWasteInventory moves the
 * shortages of a completed count into a waste inventory. InventoryDistribution spreads a main
 * locator's stock over organizations by their recent sales. costing() must run before product()
 * and createLines(), which read the category and element fields it sets. Every helper takes fresh
 * keys from id(), so tests do not share rows.
 */
package com.mimelia.puntocom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class InventoryTest extends HostTestSupport {

	private static final String LINES = "com.mimelia.puntocom.process.CreateInventoryLines";

	/**
	 * Set by costing() and read by product() and createLines(). Both are 0 until costing() runs.
	 */
	private int category, element;

	/** A self-service product of the category with stock, its current cost and a purchase cost, or none where 0 */
	private int product(int stock, int currentCost, int purchaseCost) {
		// Each product gets stock on locator 1 and a current cost for the test element. A purchase
		// cost adds an order line and a cost history entry that points at it.
		int product = id();
		sql("INSERT INTO M_Product (M_Product_ID, AD_Client_ID, Value, M_Product_Category_ID) VALUES (?,11,?,?)", product, "P" + product,
				category);
		sql("INSERT INTO M_StorageOnHand (M_StorageOnHand_ID, AD_Client_ID, M_Product_ID, M_Locator_ID, QtyOnHand) VALUES (?,11,?,1,?)",
				id(), product, stock);
		sql("INSERT INTO M_Cost (M_Cost_ID, AD_Client_ID, M_Product_ID, M_CostElement_ID, CurrentCostPrice) VALUES (?,11,?,?,?)", id(),
				product, element, currentCost);
		// Zero or below means the product has no purchase history.
		if (purchaseCost > 0) {
			int line = id();
			sql("INSERT INTO C_OrderLine (C_OrderLine_ID, AD_Client_ID, M_Product_ID, C_BPartner_ID) VALUES (?,11,?,1)", line, product);
			sql("INSERT INTO M_CostHistory (M_CostHistory_ID, AD_Client_ID, M_Product_ID, M_CostElement_ID, C_OrderLine_ID, NewCostPrice)"
					+ " VALUES (?,11,?,?,?,?)", id(), product, element, line, purchaseCost);
		}
		return product;
	}

	private int inventory(String docSubType, String status) {
		int inventory = id(), docType = id();
		sql("INSERT INTO C_DocType (C_DocType_ID, AD_Client_ID, Name, DocSubTypeInv) VALUES (?,11,'Inventario',?)", docType, docSubType);
		sql("INSERT INTO M_Inventory (M_Inventory_ID, AD_Client_ID, AD_Org_ID, C_DocType_ID, MovementDate, DocStatus)"
				+ " VALUES (?,11,7,?,'2026-11-05',?)", inventory, docType, status);
		return inventory;
	}

	/**
	 * Runs the process over a date range covering the test dates with a 10 percent increment,
	 * limited to the test's category and cost element. The flags are passed as 'Y' or 'N'.
	 */
	private String createLines(int inventory, String adjustToTrueValue, String deleteOld) {
		return host("process", LINES, "Record_ID=" + inventory, "DateDoc=2020-01-01..2030-12-31", "IncrementPercent=10",
				"M_Product_Category_ID=" + category, "M_CostElement_ID=" + element, "DeleteOld=" + deleteOld,
				"AdjustToTrueValue=" + adjustToTrueValue);
	}

	/**
	 * Returns the lines as "product current new", joined by commas in product order, with trailing
	 * zeros trimmed. string_agg returns null when the inventory has no lines.
	 */
	private String lines(int inventory) {
		return (String) value("SELECT string_agg(concat_ws(' ', M_Product_ID, trim_scale(CurrentCostPrice), trim_scale(NewCostPrice)),"
				+ " ',' ORDER BY M_Product_ID) FROM M_InventoryLine WHERE M_Inventory_ID=?", inventory);
	}

	/**
	 * Creates a fresh category and cost element, plus a schema with costing method 'S', and makes
	 * that schema the client's first accounting schema.
	 */
	private void costing() {
		category = id();
		element = id();
		int schema = id();
		sql("INSERT INTO M_CostElement (M_CostElement_ID, AD_Client_ID, CostingMethod) VALUES (?,11,'S')", element);
		sql("INSERT INTO C_AcctSchema (C_AcctSchema_ID, AD_Client_ID, CostingMethod) VALUES (?,11,'S')", schema);
		sql("UPDATE AD_Client SET C_AcctSchema1_ID=? WHERE AD_Client_ID=11", schema);
	}

	@Test
	public void costAdjustmentLinesFromPurchaseOrCurrentCost() {
		costing();
		// The third product has no stock and is expected to get no line, so only bought and kept
		// count toward +2.
		int bought = product(5, 100, 120), kept = product(3, 200, 0);
		product(0, 300, 0);
		int inventory = inventory("CA", "DR");
		assertEquals("Lineas Creadas: +2", createLines(inventory, "Y", "N"));
		// With AdjustToTrueValue 'Y', the new cost is the purchase cost of 120, or 0 when the
		// product has none.
		assertEquals(bought + " 100 120," + kept + " 200 0", lines(inventory));
		assertEquals("Lineas Creadas: +2", createLines(inventory, "N", "Y"));
		// DeleteOld 'Y' replaces the earlier lines, and with 'N' for true value the new cost is
		// current cost plus 10%: 100 becomes 110 and 200 becomes 220.
		assertEquals(bought + " 100 110," + kept + " 200 220", lines(inventory));
	}

	@Test
	public void zeroOrMissingCurrentCostStopsTheLines() {
		costing();
		int product = product(5, 0, 0);
		// A current cost of 0 stops the run with this message, which names the product's value.
		assertEquals("Costo 0 para producto: P" + product, createLines(inventory("CA", "DR"), "N", "N"));
		// A new category puts the zero-cost product out of scope for the next run.
		costing();
		// This product loses its cost row entirely. The run must then fail and leave the inventory
		// with no lines.
		sql("DELETE FROM M_Cost WHERE M_Product_ID=?", product(5, 100, 0));
		product(5, 100, 0);
		int inventory = inventory("CA", "DR");
		assertTrue(createLines(inventory, "N", "N").startsWith("Error: "));
		assertEquals(null, lines(inventory));
	}

	@Test
	public void wasteInventoryTakesTheShortages() {
		// The waste type is registered under DoctypeForWasteInventory and made a 'PI' type. The
		// org's lost locator is set through GH_m_locator_use.
		int waste = docType("Merma"), org = id(), warehouse = id(), lost = id(), inventory = inventory("PI", "CO");
		sysConfig("DoctypeForWasteInventory", waste);
		sql("UPDATE C_DocType SET DocSubTypeInv='PI' WHERE C_DocType_ID=?", waste);
		sql("UPDATE M_Inventory SET AD_Org_ID=? WHERE M_Inventory_ID=?", org, inventory);
		sql("INSERT INTO M_Locator (M_Locator_ID, AD_Client_ID, AD_Org_ID, M_Warehouse_ID) VALUES (?,11,?,?)", lost, org, warehouse);
		sql("INSERT INTO GH_m_locator_use (GH_m_locator_use_ID, AD_Client_ID, AD_Org_ID, m_locator_lost_id) VALUES (?,11,?,?)", id(), org,
				lost);
		sql("INSERT INTO M_InventoryLine (M_InventoryLine_ID, AD_Client_ID, M_Inventory_ID, M_Product_ID, QtyBook, QtyCount) VALUES"
				+ " (?,11,?,601,10,7), (?,11,?,602,5,8), (?,11,?,603,4,2.6)", id(), inventory, id(), inventory, id(), inventory);
		String out = host("process", "com.mimelia.puntocom.process.CreateWasteInventory", "Record_ID=" + inventory, "DocStatus=CO");
		// The whole output must be one line: the waste type's name, a number and a bracketed pair.
		assertTrue(out.matches("\nMerma \\d+ \\[321/\\d+\\]"), out);
		// Waste lines sit on the lost locator with book 0 and a count equal to the shortage. They
		// belong to a completed inventory of the org that uses the lost locator's warehouse.
		assertEquals(warehouse + " CO 601 " + lost + " 0 3," + warehouse + " CO 603 " + lost + " 0 2", value("SELECT string_agg(concat_ws(' ', i.M_Warehouse_ID,"
				+ " i.DocStatus, l.M_Product_ID, l.M_Locator_ID, trim_scale(l.QtyBook), trim_scale(l.QtyCount)), ',' ORDER BY l.M_Product_ID)"
				+ " FROM M_Inventory i JOIN M_InventoryLine l USING (M_Inventory_ID) WHERE i.AD_Org_ID=? AND i.C_DocType_ID=?", org, waste));
	}

	/** An organization with priority whose main locator holds the stock, and its customer movements 30 days ago */
	private int distributionOrg(int product, int stock, int sold) {
		// Creates an org with priority 1 and a main locator linked through GH_m_locator_use, the
		// given stock on that locator, and one customer movement ('C-') of sold units dated 30
		// days back.
		int org = id(), main = id();
		sql("INSERT INTO AD_OrgInfo (AD_Org_ID, AD_Client_ID, priority) VALUES (?,11,1)", org);
		sql("INSERT INTO GH_m_locator_use (GH_m_locator_use_ID, AD_Client_ID, AD_Org_ID, m_locator_main_id) VALUES (?,11,?,?)", id(), org,
				main);
		sql("INSERT INTO M_StorageOnHand (M_StorageOnHand_ID, AD_Client_ID, M_Product_ID, M_Locator_ID, QtyOnHand) VALUES (?,11,?,?,?)",
				id(), product, main, stock);
		sql("INSERT INTO M_Transaction (M_Transaction_ID, AD_Client_ID, AD_Org_ID, M_Product_ID, MovementType, MovementQty, MovementDate)"
				+ " VALUES (?,11,?,?,'C-',?,current_date - 30)", id(), org, product, sold);
		return org;
	}

	@Test
	public void distributionSharesTheMainStock() {
		int product = id(), mainLocator = id();
		sql("INSERT INTO M_Product (M_Product_ID, AD_Client_ID, Value) VALUES (?,11,'D')", product);
		sql("INSERT INTO M_StorageOnHand (M_StorageOnHand_ID, AD_Client_ID, M_Product_ID, M_Locator_ID, QtyOnHand) VALUES (?,11,?,?,50)",
				id(), product, mainLocator);
		// Three orgs: empty sold 60 and holds no stock, stocked sold 30 and holds 4, and today
		// sold 9.
		int empty = distributionOrg(product, 0, 60), stocked = distributionOrg(product, 4, 30), today = distributionOrg(product, 0, 9);
		// Moving today's sale to the current date gives that org TotalDays 0 and AvgSales 0 in the
		// expectations.
		sql("UPDATE M_Transaction SET MovementDate=current_date WHERE AD_Org_ID=?", today);
		// A 'V+' movement for empty, 10 days back. Its expected TotalDays stays 30, the same as
		// stocked.
		sql("INSERT INTO M_Transaction (M_Transaction_ID, AD_Client_ID, AD_Org_ID, M_Product_ID, MovementType, MovementQty, MovementDate)"
				+ " VALUES (?,11,?,?,'V+',100,current_date - 10)", id(), empty, product);
		assertEquals("1 Lines Created", host("process", "com.mimelia.puntocom.process.InventoryDistribution", "AD_Org_ID=" + empty,
				"M_Locator_ID=" + mainLocator, "M_Product_ID=" + product));
		// Expected AvgSales is 12 for 60 sold over 30 days and 6 for 30 over 30, six times the
		// daily rate. QtyOnMain is the 50 on the main locator for every org.
		assertEquals(empty + " 60 30 12 0 50 3.33," + stocked + " 30 30 6 4 50," + today + " 9 0 0 0 50 3.33", value("SELECT string_agg(concat_ws(' ', AD_Org_ID,"
				+ " trim_scale(TotalQty), trim_scale(TotalDays), trim_scale(AvgSales), trim_scale(QtyOnHand), trim_scale(QtyOnMain),"
				+ " trim_scale(QtyDist20)), ',' ORDER BY AD_Org_ID) FROM T_Inventory_Dist WHERE M_Product_ID=?", product));
		// One temporary row key per organization, three in all.
		assertEquals(3L, value("SELECT count(DISTINCT T_Inventory_Dist_ID) FROM T_Inventory_Dist WHERE M_Product_ID=?", product));
	}
}
