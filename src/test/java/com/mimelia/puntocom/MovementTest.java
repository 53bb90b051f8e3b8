package com.mimelia.puntocom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class MovementTest extends HostTestSupport {

	protected static int movement(int org) {
		int id = id();
		sql("INSERT INTO M_Movement (M_Movement_ID, AD_Client_ID, AD_Org_ID, MovementDate) VALUES (?,11,?,now())", id, org);
		return id;
	}

	protected static void movementLine(int movement, int product, int from, int to, int qty) {
		sql("INSERT INTO M_MovementLine (M_MovementLine_ID, AD_Client_ID, M_Movement_ID, M_Product_ID, M_Locator_ID, M_LocatorTo_ID,"
				+ " MovementQty, TargetQty) VALUES (?,11,?,?,?,?,?,?)", id(), movement, product, from, to, qty, qty);
	}

	@Test
	public void copyMovementLinesCopiesTheReferencedLines() {
		int source = movement(0);
		movementLine(source, 501, 1, 2, 4);
		movementLine(source, 502, 1, 2, 6);
		int target = movement(0);
		sql("UPDATE M_Movement SET M_MovementRef_ID=? WHERE M_Movement_ID=?", source, target);
		assertEquals("Lineas Creadas: +2", host("process", "com.mimelia.puntocom.process.CopyMovementLines",
				"Record_ID=" + target, "locatorfrom=7", "locatorto=8"));
		assertEquals(2L, value("SELECT count(*) FROM M_MovementLine WHERE M_Movement_ID=? AND M_Locator_ID=7 AND M_LocatorTo_ID=8"
				+ " AND ((M_Product_ID=501 AND MovementQty=4) OR (M_Product_ID=502 AND MovementQty=6))", target));
	}
}
