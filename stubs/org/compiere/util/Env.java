/* Stand-in for the host's context (org.compiere.util.Env): the login context of this process. */
package org.compiere.util;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Properties;

public class Env
{
	public static final BigDecimal ZERO = BigDecimal.ZERO;

	private static final Properties s_ctx = new Properties();

	public static Properties getCtx()
	{
		return s_ctx;
	}

	public static void setContext(Properties ctx, String context, String value)
	{
		ctx.setProperty(context, value == null ? "" : value);
	}

	public static int getContextAsInt(Properties ctx, String context)
	{
		String value = ctx.getProperty(context);
		// A value that is not a number throws NumberFormatException in this stub, unlike the host,
		// which logs it and returns 0.
		return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
	}

	/** Date of the context (#Date as YYYY-MM-DD), today when it is not set */
	public static Timestamp getContextAsDate(Properties ctx, String context)
	{
		String value = ctx.getProperty(context);
		if (value == null || value.isEmpty())
			return Timestamp.valueOf(java.time.LocalDate.now().atStartOfDay());
		return Timestamp.valueOf(value.length() == 10 ? value + " 00:00:00" : value);
	}

	public static int getAD_Client_ID(Properties ctx)
	{
		return getContextAsInt(ctx, "#AD_Client_ID");
	}

	public static int getAD_Org_ID(Properties ctx)
	{
		return getContextAsInt(ctx, "#AD_Org_ID");
	}

	public static int getAD_User_ID(Properties ctx)
	{
		return getContextAsInt(ctx, "#AD_User_ID");
	}
}
