/*
 * Stops an order line's QtyEntered from rising above its previous value when the order's target
 * document type carries one fixed shipment document type. The order is loaded from the tab's
 * C_Order_ID on each change. A rejected entry is put back and an exception is raised, while other
 * orders pass unchecked.
 */
package com.mimelia.puntocom.callout;

import java.math.BigDecimal;
import java.util.Properties;

import org.adempiere.base.IColumnCallout;
import org.compiere.model.GridField;
import org.compiere.model.GridTab;
import org.compiere.model.MOrder;
import org.compiere.util.Env;

public class returnQtyCheckCalloutFromFactory implements IColumnCallout {
	
	@Override
	public String start(Properties ctx, int WindowNo, GridTab mTab, GridField mField, Object value, Object oldValue){
		if (mField.getColumnName().equals("QtyEntered")){
			return checkQtyEntered(ctx, WindowNo, mTab, mField, value, oldValue);
		} else {
			return null;
		}
	}
	
	
	private String checkQtyEntered(Properties ctx, int windowNo, GridTab mTab, GridField mField, Object value, Object oldValue){
		BigDecimal QtyEntered = (BigDecimal)value; 
		BigDecimal oldQtyEntered = (BigDecimal)oldValue;

		int orderid = (Integer)mTab.getValue("C_Order_ID");
		MOrder order = new MOrder (Env.getCtx(), orderid, null);
				
		if(order.getC_DocTypeTarget().getC_DocTypeShipment_ID() == 1000015){
			// A cleared quantity, or one with no earlier value, has nothing to compare.
			if(QtyEntered != null && oldQtyEntered != null && QtyEntered.compareTo(oldQtyEntered) > 0) {
				// With an old value of 5, entering 8 restores 5 and throws, while entering 3 is
				// accepted.
				mTab.setValue ("QtyEntered", oldValue);
				throw new IllegalStateException ("No puede colocar una cantidad mayor a la existente");
			}
		}
		else
			return null;
		return null;
	}
	
}
