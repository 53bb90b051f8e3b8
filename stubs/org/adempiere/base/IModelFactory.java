/* Stand-in for the host's model factory service interface. */
package org.adempiere.base;

import java.sql.ResultSet;

import org.compiere.model.PO;

public interface IModelFactory
{
	public Class<?> getClass(String tableName);

	public PO getPO(String tableName, int Record_ID, String trxName);

	public PO getPO(String tableName, ResultSet rs, String trxName);
}
