/* Stand-in for the host's column callout factory service interface. */
package org.adempiere.base;

public interface IColumnCalloutFactory
{
	public IColumnCallout[] getColumnCallouts(String tableName, String columnName);
}
