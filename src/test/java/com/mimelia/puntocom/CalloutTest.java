package com.mimelia.puntocom;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class CalloutTest extends HostTestSupport {

	private int confirmLine(int targetQty) {
		int id = id();
		sql("INSERT INTO M_MovementLineConfirm (M_MovementLineConfirm_ID, AD_Client_ID, TargetQty, ConfirmedQty) VALUES (?,11,?,?)",
				id, targetQty, targetQty);
		return id;
	}

	@Test
	public void scrappedQtyLeavesTheRestConfirmed() {
		int line = confirmLine(10);
		assertTrue(host("callout", "M_MovementLineConfirm", line, "ScrappedQty=3").contains("confirmedqty=7\n"));
		assertTrue(host("callout", "M_MovementLineConfirm", line, "ScrappedQty=10").contains("confirmedqty=0\n"));
	}

	@Test
	public void scrappedQtyAboveTargetIsRefusedAndPutBack() {
		String out = host("callout", "M_MovementLineConfirm", confirmLine(10), "ScrappedQty=12");
		assertTrue(out.contains("scrappedqty=0\n"), out);
		assertTrue(out.endsWith("Error: No puede colocar una cantidad mayor a Solicitada"), out);
	}
}
