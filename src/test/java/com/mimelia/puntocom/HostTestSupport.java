package com.mimelia.puntocom;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.adempiere.base.ExampleHost;
import org.compiere.util.DB;
import org.compiere.util.Env;

/**
 * Starts the example host once, with the bundle's components registered, and gives the tests
 * their rows in the database.
 */
public abstract class HostTestSupport {

	protected static final int CLIENT = 11;

	static {
		try {
			ExampleHost.start();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		Env.setContext(Env.getCtx(), "#AD_Client_ID", "" + CLIENT);
		Env.setContext(Env.getCtx(), "#AD_User_ID", "100");
		// ON CONFLICT keeps a second run from failing when the client row is already there.
		sql("INSERT INTO AD_Client (AD_Client_ID, Name) VALUES (11, 'Test') ON CONFLICT DO NOTHING");
	}

	/** A new key */
	protected static int id() {
		return DB.getNextID(null);
	}

	protected static void sql(String sql, Object... params) {
		DB.executeUpdateEx(sql, params, null);
	}

	/** A document type of the name */
	protected static int docType(String name) {
		int id = id();
		sql("INSERT INTO C_DocType (C_DocType_ID, AD_Client_ID, Name) VALUES (?,11,?)", id, name);
		return id;
	}

	/** The client's system setting */
	protected static void sysConfig(String name, int value) {
		// The delete spans all clients, so only this client's value for the name remains.
		sql("DELETE FROM AD_SysConfig WHERE Name=?", name);
		sql("INSERT INTO AD_SysConfig (AD_SysConfig_ID, AD_Client_ID, Name, Value) VALUES (?,11,?,?)", id(), name, "" + value);
	}

	/** First column of the first row */
	protected static Object value(String sql, Object... params) {
		PreparedStatement pstmt = DB.prepareStatement(sql, null);
		ResultSet rs = null;
		try {
			DB.setParameters(pstmt, params);
			rs = pstmt.executeQuery();
			// Gives null when the query returns no row.
			return rs.next() ? rs.getObject(1) : null;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		} finally {
			DB.close(rs, pstmt);
		}
	}

	/** A number of the first row, as plain text */
	protected static String amount(String sql, Object... params) {
		// Trailing zeros are dropped, so 220.00 reads "220". A null or non-decimal first column
		// throws.
		return ((BigDecimal) value(sql, params)).stripTrailingZeros().toPlainString();
	}

	/** Runs a command of the example host as a user does */
	protected static String host(Object... args) {
		String[] list = new String[args.length];
		for (int i = 0; i < args.length; i++)
			list[i] = String.valueOf(args[i]);
		return ExampleHost.run(list);
	}
}
