/* Stand-in for the host's table model (org.compiere.model.MTable): makes the model object of a
 * table by asking the registered IModelFactory services first, then the host's own classes. */
package org.compiere.model;

import java.sql.ResultSet;
import java.util.Properties;

import org.adempiere.base.IModelFactory;
import org.adempiere.base.Services;
import org.compiere.util.DB;

public class MTable extends PO
{
	private static final long serialVersionUID = 1L;

	public static final String Table_Name = "AD_Table";

	public MTable(Properties ctx, int AD_Table_ID, String trxName)
	{
		super(ctx, AD_Table_ID, trxName);
	}

	public static MTable get(Properties ctx, String tableName)
	{
		return new MTable(ctx, getTable_ID(tableName), null);
	}

	public static int getTable_ID(String tableName)
	{
		return DB.getSQLValue(null, "SELECT AD_Table_ID FROM AD_Table WHERE lower(TableName)=lower(?)", tableName);
	}

	static String getTableName(Properties ctx, int AD_Table_ID)
	{
		return new MTable(ctx, AD_Table_ID, null).getTableName();
	}

	public String getTableName()
	{
		return get_ValueAsString("TableName");
	}

	public int getAD_Table_ID()
	{
		return get_ID();
	}

	public PO getPO(int Record_ID, String trxName)
	{
		for (IModelFactory factory : Services.list(IModelFactory.class))
		{
			PO po = factory.getPO(getTableName(), Record_ID, trxName);
			if (po != null)
				return po;
		}
		return (PO)newInstance(new Class<?>[] {Properties.class, int.class, String.class}, Record_ID, trxName);
	}

	public PO getPO(ResultSet rs, String trxName)
	{
		for (IModelFactory factory : Services.list(IModelFactory.class))
		{
			PO po = factory.getPO(getTableName(), rs, trxName);
			if (po != null)
				return po;
		}
		return (PO)newInstance(new Class<?>[] {Properties.class, ResultSet.class, String.class}, rs, trxName);
	}

	/** The host's own model class: M + the table name without its prefix and underscores */
	private Object newInstance(Class<?>[] types, Object arg, String trxName)
	{
		String name = getTableName();
		String[] candidates = {"org.compiere.model.M" + name.substring(name.indexOf('_') + 1).replace("_", ""),
			"ve.net.dcs.model.M" + name.replace("_", "")};
		for (String className : candidates)
		{
			try
			{
				return Class.forName(className).getConstructor(types).newInstance(getCtx(), arg, trxName);
			}
			catch (ClassNotFoundException e)
			{
				continue;
			}
			catch (ReflectiveOperationException e)
			{
				throw new IllegalStateException(e.getCause() == null ? e : e.getCause());
			}
		}
		// This stub throws when no model class is found, while the host's MTable falls back to a
		// generic PO for the table.
		throw new IllegalStateException("No model class for " + name);
	}
}
