/*
 * Extends the sales order model with copyLinesFromRM, which copies another order's lines into this
 * one. Each copied quantity is reduced by what completed orders referencing the source have
 * already shipped, and only lines with quantity left are saved. It returns how many lines were
 * saved.
 */
package com.mimelia.puntocom.model;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;

import org.compiere.model.MInOut;
import org.compiere.model.MInOutLine;
import org.compiere.model.MOrder;
import org.compiere.model.MOrderLine;
import org.compiere.model.MProject;
import org.compiere.model.PO;
import org.compiere.model.Query;
import org.compiere.util.Env;

public class PCOMMOrder extends MOrder {

	private static final long serialVersionUID = 1L;

	public PCOMMOrder(Properties ctx, ResultSet rs, String trxName) {
		super(ctx, rs, trxName);
		
	}

	public PCOMMOrder(Properties ctx, int C_Order_ID, String trxName) {
		super(ctx, C_Order_ID, trxName);
		
	}
	public PCOMMOrder(MProject project, boolean IsSOTrx, String DocSubTypeSO)
	{
		super(project,IsSOTrx,DocSubTypeSO);
	}
	
	public int copyLinesFromRM (MOrder otherOrder, boolean counter, boolean copyASI)
	{
		// Nothing is copied into an order that is processed or posted, or when there is no source
		// order.
		if (isProcessed() || isPosted() || otherOrder == null)
			return 0;
		MOrderLine[] fromLines = otherOrder.getLines(false, null);
		int count = 0;
		for (int i = 0; i < fromLines.length; i++)
		{
			MOrderLine line = new MOrderLine (this);
			// The copied line is then reset: no deliveries, invoices or reservations, and the key
			// is set to zero so the line is stored as a new record.
			PO.copyValues (fromLines[i], line, getAD_Client_ID(), getAD_Org_ID());
			line.setC_Order_ID(getC_Order_ID());
			line.setQtyDelivered(Env.ZERO);
			line.setQtyInvoiced(Env.ZERO);
			line.setQtyReserved(Env.ZERO);
			line.setDateDelivered(null);
			line.setDateInvoiced(null);
			
			line.setOrder(this);
			line.set_ValueNoCheck("C_OrderLine_ID", I_ZERO);
			//	References (Should not be required
			if (!copyASI)
			{
				line.setM_AttributeSetInstance_ID(0);
				line.setS_ResourceAssignment_ID(0);
			}
			if (counter)
				line.setRef_OrderLine_ID(fromLines[i].getC_OrderLine_ID());
			else
				line.setRef_OrderLine_ID(0);
			line.setLink_OrderLine_ID(0);
			// Tax is recomputed only when this order's business partner differs from the source's.
			if (getC_BPartner_ID() != otherOrder.getC_BPartner_ID())
				line.setTax();
			line.setProcessed(false);
			
			// Subtract quantities already shipped by completed orders referencing the source order
			List<MOrder> listOrder = new Query(Env.getCtx(),MOrder.Table_Name ,"Ref_Order_ID=? AND DocStatus = 'CO'",get_TrxName())
			.setParameters(otherOrder.getC_Order_ID()).list();
			
			// Adds up QtyEntered of the shipment lines, of any shipment status, that carry this
			// line's product. The total is per product, so two source lines with the same product
			// are each reduced by the full total.
			BigDecimal qtyShipped = BigDecimal.ZERO;
			for(MOrder order : listOrder) {
				// Every shipment of each referencing order is counted.
				List<MInOut> devs = new Query(
						Env.getCtx(),
						MInOut.Table_Name,
						"C_Order_ID=? ",
						get_TrxName())
						.setParameters(order.getC_Order_ID()).list();
				
				for (MInOut dev : devs) {
				
				List<MInOutLine> listMInOutLine = new Query(Env.getCtx(),MInOutLine.Table_Name,"M_InOut_ID=? AND M_Product_ID=? ",get_TrxName())
				.setParameters(dev.getM_InOut_ID(),line.getM_Product_ID()).list();
				for(MInOutLine mInOutLine : listMInOutLine ) {
					qtyShipped = qtyShipped.add(mInOutLine.getQtyEntered());
				}
			}
			}
			if(qtyShipped.compareTo(BigDecimal.ZERO)>0) {
				// Example: 10 ordered and 4 shipped leaves 6 for both entered and ordered
				// quantity.
				line.setQtyEntered(line.getQtyOrdered().subtract(qtyShipped));
				line.setQtyOrdered(line.getQtyOrdered().subtract(qtyShipped));
			}
			// A line with nothing left (10 ordered, 10 shipped) is not saved and not counted.
			if(line.getQtyOrdered().compareTo(BigDecimal.ZERO)>0) {
				if (line.save(get_TrxName()))
					count++;				
			}
			
			
			//	Cross Link
			if (counter && line.getC_OrderLine_ID() > 0)
			{
				// Links the source line back to the new one, only when the new line was saved.
				fromLines[i].setRef_OrderLine_ID(line.getC_OrderLine_ID());
				// saveEx throws if the source line cannot be saved.
				fromLines[i].saveEx(get_TrxName());
			}
		}
		// A mismatch is expected when lines were skipped as fully shipped, and it is only logged.
		if (fromLines.length != count)
			log.log(Level.SEVERE,"Line difference - From=" + fromLines.length + " <> Saved=" + count);
		return count;
	}	

}
