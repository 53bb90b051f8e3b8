/*
 * Checks an edited scrapped quantity against the row's TargetQty and derives ConfirmedQty from it.
 * start passes only ScrappedQty changes to checkConfirmedQty. A value above the target is put back
 * to its old value before an exception rejects it; otherwise ConfirmedQty becomes TargetQty minus
 * ScrappedQty.
 */
package com.mimelia.puntocom.callout;

import java.math.BigDecimal;
import java.util.Properties;

import org.adempiere.base.IColumnCallout;
import org.compiere.model.GridField;
import org.compiere.model.GridTab;

public class MovementConfirmQtyCheckCalloutFromFactory implements IColumnCallout {

	@Override
	public String start(Properties ctx, int WindowNo, GridTab mTab, GridField mField, Object value, Object oldValue){
		if (mField.getColumnName().equals("ScrappedQty")){
			return checkConfirmedQty(ctx, WindowNo, mTab, mField, value, oldValue);
		} else {
			return null;
		}
	}
	
	
	private String checkConfirmedQty(Properties ctx, int windowNo, GridTab mTab, GridField mField, Object value, Object oldValue){
		
	
		BigDecimal ScrappedQty = (BigDecimal)value; 
		BigDecimal oldScrappedQty = (BigDecimal)oldValue;
		BigDecimal TargetQty = (BigDecimal)mTab.getValue("TargetQty");
		// A cleared quantity has nothing to check.
		if (ScrappedQty == null)
			return null;
		
		if(ScrappedQty.compareTo(TargetQty) > 0) {
			mTab.setValue ("ScrappedQty", oldScrappedQty);
			throw new IllegalStateException ("No puede colocar una cantidad mayor a Solicitada");
		}
		// Scrapping the whole target leaves nothing confirmed.
		if(ScrappedQty.compareTo(TargetQty) == 0) {
			mTab.setValue ("ConfirmedQty", BigDecimal.ZERO);
		}
		else if(ScrappedQty.compareTo(TargetQty) <0) {
			// With TargetQty 10 and ScrappedQty 3, ConfirmedQty becomes 7; a scrap of exactly 10
			// takes the zero branch above.
			BigDecimal ConfirmedQty = TargetQty.subtract(ScrappedQty);
				mTab.setValue ("ConfirmedQty", ConfirmedQty);
		}
		return null;
	}
	
}
