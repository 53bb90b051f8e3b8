/*
 * Tests the plugin document models by inserting rows with SQL, acting on them through the host or
 * the model, and reading the results back. Inventories are completed and reactivated through the
 * host's docaction command, after which the stored cost is checked. Return lines are copied with
 * copyLinesFromRM. Close-cash lines are built from a header and their amounts summed.
 */
package com.mimelia.puntocom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import org.compiere.model.MOrder;
import org.compiere.model.MOrderLine;
import org.compiere.util.Env;
import org.junit.jupiter.api.Test;

import com.mimelia.puntocom.model.M_POSCloseCash;
import com.mimelia.puntocom.model.M_POSCloseCashLine;
import com.mimelia.puntocom.model.PCOMMOrder;

public class DocumentModelTest extends HostTestSupport {

	/**
	 * Creates an inventory of a new document type with the given sub-type. It holds one line for
	 * the product, moving cost from currentCost to newCost, and an M_Cost row at currentCost for
	 * element 1000002, the row the cost assertions read.
	 */
	private int inventory(String subType, int product, int currentCost, int newCost) {
		int docType = id(), inventory = id();
		sql("INSERT INTO C_DocType (C_DocType_ID, AD_Client_ID, Name, DocSubTypeInv) VALUES (?,11,'Inv',?)", docType, subType);
		sql("INSERT INTO M_Inventory (M_Inventory_ID, AD_Client_ID, C_DocType_ID, MovementDate) VALUES (?,11,?,now())", inventory, docType);
		sql("INSERT INTO M_InventoryLine (M_InventoryLine_ID, AD_Client_ID, M_Inventory_ID, M_Product_ID, CurrentCostPrice, NewCostPrice)"
				+ " VALUES (?,11,?,?,?,?)", id(), inventory, product, currentCost, newCost);
		sql("INSERT INTO M_Cost (M_Cost_ID, AD_Client_ID, M_Product_ID, M_CostElement_ID, CurrentCostPrice) VALUES (?,11,?,1000002,?)",
				id(), product, currentCost);
		return inventory;
	}

	@Test
	public void costAdjustmentWritesAndRestoresCost() {
		int product = id(), inventory = inventory("CA", product, 200, 220);
		String cost = "SELECT CurrentCostPrice FROM M_Cost WHERE M_Product_ID=? AND M_CostElement_ID=1000002";
		// Completing a 'CA' inventory writes the line's new cost 220 into M_Cost. The status text
		// names MInventoryPcom as the class that handled the action.
		assertEquals("DocStatus=CO (com.mimelia.puntocom.model.MInventoryPcom)", host("docaction", "M_Inventory", inventory, "CO"));
		assertEquals("220", amount(cost, product));
		// Action RC leaves status RE and puts the earlier cost of 200 back.
		assertEquals("DocStatus=RE (com.mimelia.puntocom.model.MInventoryPcom)", host("docaction", "M_Inventory", inventory, "RC"));
		assertEquals("200", amount(cost, product));
	}

	@Test
	public void physicalInventoryLeavesCostAlone() {
		int product = id();
		// A 'PI' inventory completes without touching cost, so M_Cost keeps 200.
		assertTrue(host("docaction", "M_Inventory", inventory("PI", product, 200, 220), "CO").startsWith("DocStatus=CO"));
		assertEquals("200", amount("SELECT CurrentCostPrice FROM M_Cost WHERE M_Product_ID=?", product));
	}

	private int order(int refOrder, String status) {
		int id = id();
		sql("INSERT INTO C_Order (C_Order_ID, AD_Client_ID, C_BPartner_ID, Ref_Order_ID, DocStatus) VALUES (?,11,1,?,?)", id, refOrder,
				status);
		return id;
	}

	/**
	 * productQty holds product and quantity pairs, so (p, 3, q, 3) gives two lines. It must have
	 * even length, or the last read runs past the array.
	 */
	private void shipment(int order, int... productQty) {
		int inOut = id();
		sql("INSERT INTO M_InOut (M_InOut_ID, AD_Client_ID, C_Order_ID) VALUES (?,11,?)", inOut, order);
		for (int i = 0; i < productQty.length; i += 2)
			sql("INSERT INTO M_InOutLine (M_InOutLine_ID, AD_Client_ID, M_InOut_ID, M_Product_ID, QtyEntered) VALUES (?,11,?,?,?)",
					id(), inOut, productQty[i], productQty[i + 1]);
	}

	@Test
	public void copyLinesFromRMLeavesWhatWasShipped() {
		// The shipped and drafted orders both reference source, whose lines order 10 of partly and
		// 3 of whole.
		int source = order(0, "CO"), shipped = order(source, "CO"), drafted = order(source, "DR");
		int partly = id(), whole = id();
		sql("INSERT INTO C_OrderLine (C_OrderLine_ID, AD_Client_ID, C_Order_ID, M_Product_ID, QtyOrdered, QtyEntered) VALUES"
				+ " (?,11,?,?,10,10), (?,11,?,?,3,3)", id(), source, partly, id(), source, whole);
		// Shipments under completed orders total 3 + 1 = 4 of partly and 3 of whole. The drafted
		// order's 5 is expected not to count, so copying leaves 10 - 4 = 6 of partly and nothing
		// of whole, hence one line.
		shipment(shipped, partly, 3, whole, 3);
		shipment(shipped, partly, 1);
		shipment(drafted, partly, 5);
		PCOMMOrder target = new PCOMMOrder(Env.getCtx(), order(0, "DR"), null);
		assertEquals(1, target.copyLinesFromRM(new MOrder(Env.getCtx(), source, null), false, false));
		MOrderLine[] lines = target.getLines();
		assertEquals(1, lines.length);
		assertEquals(partly, lines[0].getM_Product_ID());
		assertEquals(new BigDecimal("6"), lines[0].getQtyOrdered().stripTrailingZeros());
		assertEquals(new BigDecimal("6"), lines[0].getQtyEntered().stripTrailingZeros());
	}

	@Test
	public void closeCashLineNeedsASavedHeaderAndAddsItsAmounts() {
		M_POSCloseCash header = new M_POSCloseCash(Env.getCtx(), 0, null);
		// An unsaved header still has key 0, and building a line from it is refused with this
		// message.
		assertEquals("Header not saved", assertThrows(IllegalArgumentException.class, () -> new M_POSCloseCashLine(header)).getMessage());
		header.setAD_Org_ID(7);
		header.saveEx();
		M_POSCloseCashLine line = new M_POSCloseCashLine(header);
		// The line takes the header's key and its organization 7.
		assertEquals(header.getPOS_Close_Cash_ID(), line.get_ValueAsInt("POS_Close_Cash_ID"));
		assertEquals(7, line.getAD_Org_ID());
		for (String column : new String[] { "CashAmt", "CheckAmt", "CreditCardAmt", "DebitCardAmt", "WireTransferAmt" })
			line.set_ValueNoCheck(column, new BigDecimal("12.5"));
		line.saveEx();
		// After reloading by key, the five amounts of 12.5 add up to 5 × 12.5 = 62.5 in totalline.
		assertEquals(new BigDecimal("62.5"), new M_POSCloseCashLine(Env.getCtx(), line.get_ID(), null).totalline());
	}
}
