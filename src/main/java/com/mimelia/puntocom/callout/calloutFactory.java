/*
 * Tells the callout framework which callouts apply to a table: order lines, POS_Close_Cash and
 * movement line confirmations each get one new instance per call, and other tables get an empty
 * array. columnName is not consulted, so each callout is handed every column and filters by name
 * itself.
 */
package com.mimelia.puntocom.callout;

import java.util.ArrayList;
import java.util.List;

import org.adempiere.base.IColumnCallout;
import org.adempiere.base.IColumnCalloutFactory;
import org.compiere.model.MMovementLineConfirm;
import org.compiere.model.MOrderLine;

public class calloutFactory implements IColumnCalloutFactory {

	@Override
	public IColumnCallout[] getColumnCallouts(String tableName, String columnName) {
		List<IColumnCallout> list =  new ArrayList<IColumnCallout>();
		
		if (tableName.equals(MOrderLine.Table_Name)){
			list.add(new returnQtyCheckCalloutFromFactory());
		}
		if (tableName.equals("POS_Close_Cash")){
			list.add(new UpdateClosedCashFieldsCalloutFromFactory());
		}
		
		if (tableName.equals(MMovementLineConfirm.Table_Name)){
			list.add(new MovementConfirmQtyCheckCalloutFromFactory());
		}
		return (list !=null ? list.toArray(new IColumnCallout[0]) : new IColumnCallout[0]);
	}

}
