/*
 * Checks that a row of each plugin table loads as the plugin's model class. Each table gets a
 * minimal inserted row, which is then read both by key through MTable.getPO and through
 * Query.first, and each read must return that class and the inserted key.
 */
package com.mimelia.puntocom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import org.compiere.model.MTable;
import org.compiere.model.PO;
import org.compiere.model.Query;
import org.compiere.util.Env;
import org.junit.jupiter.api.Test;

import com.mimelia.puntocom.model.MBankAccount_Commission;
import com.mimelia.puntocom.model.MGH_m_locator_use;
import com.mimelia.puntocom.model.MInventoryPcom;
import com.mimelia.puntocom.model.M_POSCloseCash;
import com.mimelia.puntocom.model.M_POSCloseCashLine;

public class ModelFactoryTest extends HostTestSupport {

	@Test
	public void rowsLoadAsThePluginClasses() {
		Object[][] tables = { { "GH_m_locator_use", MGH_m_locator_use.class }, { "M_Inventory", MInventoryPcom.class },
				{ "POS_Close_Cash", M_POSCloseCash.class }, { "POS_Close_Cash_Line", M_POSCloseCashLine.class },
				{ "C_BankAccount_Commission", MBankAccount_Commission.class } };
		for (Object[] table : tables) {
			String name = (String) table[0];
			int id = id();
			// Each row has only key, client 11 and organization 0. Close-cash lines also get
			// header key 1 in POS_Close_Cash_ID.
			sql("INSERT INTO " + name + " (" + name + "_ID, AD_Client_ID, AD_Org_ID"
					+ (name.equals("POS_Close_Cash_Line") ? ", POS_Close_Cash_ID" : "") + ") VALUES (?,11,0"
					+ (name.equals("POS_Close_Cash_Line") ? ",1" : "") + ")", id);
			PO byKey = MTable.get(Env.getCtx(), name).getPO(id, null);
			assertInstanceOf((Class<?>) table[1], byKey);
			assertEquals(id, byKey.get_ID());
			PO byQuery = new Query(Env.getCtx(), name, name + "_ID=?", null).setParameters(id).first();
			assertInstanceOf((Class<?>) table[1], byQuery);
			assertEquals(id, byQuery.get_ID());
		}
	}
}
