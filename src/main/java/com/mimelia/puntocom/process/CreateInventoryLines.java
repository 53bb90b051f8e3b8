/*
 * Fills a cost-adjustment inventory document with one line per product. The products are
 * self-service ones with positive total stock in the client, not already on a completed
 * cost-adjustment document with the same movement date, and optionally limited by product,
 * category and vendor. The new cost is either the latest purchase-order cost for the cost element
 * (AdjustToTrueValue Y) or the current cost raised by IncrementPercent (N). prepare collects
 * parameters. doIt optionally deletes existing lines, then builds a query whose placeholders
 * depend on OnlyPOOrder. It binds them in the same order and saves a line for each row.
 */
package com.mimelia.puntocom.process;

import com.mimelia.puntocom.model.MInventoryPcom;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.logging.Level;

import org.compiere.model.MAcctSchema;
import org.compiere.model.MClient;
import org.compiere.model.MCost;
import org.compiere.model.MInventoryLine;
import org.compiere.model.MProduct;
import org.compiere.process.ProcessInfoParameter;
import org.compiere.process.SvrProcess;
import org.compiere.util.DB;
import org.compiere.util.Env;

/**
 * Create cost adjustment lines for an Inventory document
 */
public class CreateInventoryLines extends SvrProcess
{
	/** Inventory Document			*/
	private int		p_M_Inventory_ID = 0;
	/** Date Selection				*/
	private Timestamp	p_DateFrom = null;
	/**
	 * Upper bound of the DateDoc range, used only in the date clauses on the latest purchase-order
	 * cost.
	 */
	private Timestamp	p_DateTo = null;
	/** Increment Percent			*/
	private BigDecimal	p_IncrementPercent = Env.ZERO;
	/** Product Category			*/
	private int		p_M_Product_Category_ID = 0;
	/** Product						*/
	private int		p_M_Product_ID = 0;
	/** Charge						*/
	private int		p_C_Charge_ID = 0;
	
	/**
	 * Cost element used both for the purchase-order cost subquery and for the m_cost current cost
	 * subquery.
	 */
	private int     p_M_CostElement_ID = 0;
	
	/**
	 * Vendor filter, where 0 means any vendor. When set, products with no purchase-order cost from
	 * that vendor drop out, since the outer vendor test then compares against null.
	 */
	private int     p_C_BPartner_ID= 0;
	
	/**
	 * Y keeps products whose latest purchase-order cost falls in the date range, N keeps only
	 * products with no purchase-order cost, and any other value, including null, keeps either.
	 */
	private String OnlyPOOrder;
	
	/**
	 * Y deletes the document's existing lines before new ones are added. doIt calls equals on it
	 * directly, so the parameter must be passed.
	 */
	private	String p_DeleteOld;
	
	/**
	 * Y sets the new cost to the last purchase-order cost, N to the current cost plus the
	 * percentage. It too must be passed, because doIt compares it without a null check.
	 */
	private String AdjustToTrueValue;

	
	/**
	 *  Prepare - e.g., get Parameters.
	 */
	@Override
	protected void prepare()
	{
		ProcessInfoParameter[] para = getParameter();
		for (int i = 0; i < para.length; i++)
		{
			String name = para[i].getParameterName();
			if (name.equals("M_Inventory_ID"))
				{
					if ( para[i].getParameterAsInt() != 0)
						p_M_Inventory_ID  = para[i].getParameterAsInt();
				}
			else if (name.equals("DateDoc"))
				{
					// DateDoc is a range parameter, so one entry supplies both bounds.
					p_DateFrom = (Timestamp)para[i].getParameter();
					p_DateTo = (Timestamp)para[i].getParameter_To();
				}
			else if (name.equals("IncrementPercent"))
					p_IncrementPercent = ((BigDecimal)para[i].getParameter());
			else if (name.equals("M_Product_Category_ID"))
					p_M_Product_Category_ID = para[i].getParameterAsInt();
			else if (name.equals("M_Product_ID"))
					p_M_Product_ID = para[i].getParameterAsInt();
			else if (name.equals("C_Charge_ID"))
					p_C_Charge_ID = para[i].getParameterAsInt();
			else if (name.equals("M_CostElement_ID"))
					p_M_CostElement_ID = para[i].getParameterAsInt();
			else if (name.equals("C_BPartner_ID"))
					p_C_BPartner_ID = para[i].getParameterAsInt();
			else if (name.equals("OnlyPOOrder"))
					OnlyPOOrder = (String)para[i].getParameter(); 
			else if (name.equals("DeleteOld"))
					p_DeleteOld=(String)para[i].getParameter(); 
			else if (name.equals("AdjustToTrueValue"))
					AdjustToTrueValue=(String)para[i].getParameter(); 
			else
				{
					log.log(Level.SEVERE, "Unknown Parameter: " + name);
				}
			}
	}	//	prepare

	/**
	 *  Perform process.
	 *  @return Message
	 *  @throws Exception
	 */
	@Override
	protected String doIt() throws Exception
	{
		if (log.isLoggable(Level.INFO)) log.info("M_Inventory_ID=" + p_M_Inventory_ID
			+ ", IncrementPercent=" + p_IncrementPercent 
			+ ", M_Product_Category_ID=" + p_M_Product_Category_ID
			+ ", M_Product_ID=" + p_M_Product_ID
			+ ", C_Charge_ID=" + p_C_Charge_ID);
		int count = 0;
		
		MInventoryPcom Inventory = null;	
		BigDecimal CurrentCost = Env.ZERO;
		BigDecimal CurrentCostPrice = Env.ZERO;
		BigDecimal NewCostPrice = Env.ZERO;
		
		//get AccountSchema
		MClient client = MClient.get(getCtx());
		// The client's accounting schema is needed to look up each product's costing record.
		MAcctSchema as = client.getAcctSchema();
		int cntd=0;
		
		String sqldel;
		StringBuilder msgd = new StringBuilder();
		//	Get Inventory
		if (getRecord_ID() > 0) {
			// A record from the window takes precedence over the M_Inventory_ID parameter.
			Inventory = new MInventoryPcom(getCtx(), getRecord_ID(), get_TrxName());
			
		} else {
			Inventory = new MInventoryPcom(getCtx(), p_M_Inventory_ID, get_TrxName());
		}
		
		if (Inventory == null)
			return "@Error";
		//	Existing Product
		StringBuilder sql = new StringBuilder ("SELECT m.m_product_id,cm.newCostPrice,c.currentcostprice "
				+"FROM (select sum(qtyonhand) qtyonhand,m_product_id,ad_client_id "
				+"from M_Storage m group by ad_client_id,m_product_id) m  "
				+"JOIN (select M_product_ID,M_product_category_ID from m_product WHERE IsSelfService = 'Y') p "
				+"on m.M_product_ID=p.M_product_ID "
				//costos de la ultima orden de compra
				+"LEFT JOIN (SELECT distinct on(m_product_id)  mv.m_product_id,mv.newCostPrice,mv.created,C_Bpartner_ID " 
				+" FROM m_costmovement_v mv  JOIN C_OrderLine ol ON ol.C_OrderLine_ID = mv.C_OrderLine_id" 
				+" WHERE M_CostElement_ID = ?" 
				+" AND mv.C_OrderLine_ID IS NOT NULL AND (C_Bpartner_ID = ? OR ? = 0) ORDER BY m_product_id,Created DESC) cm " 
				+"ON m.m_product_id=cm.m_product_id "
				+" LEFT JOIN (SELECT currentcostprice,m_product_id from m_cost WHERE M_CostElement_ID = ?) c on m.m_product_id=c.m_product_id "
				//exclusion de productos ya ajustados en la misma fecha
				+" WHERE qtyonhand > 0 "
				+"AND NOT EXISTS (SELECT M_Product_ID "
				+"FROM M_InventoryLine il" 
				+"  JOIN M_Inventory i ON i.M_Inventory_ID = il.M_Inventory_ID"  
				+"  JOIN C_DocType dt on dt.C_DocType_ID = i.C_DocType_ID "
				+"WHERE i.DocStatus = 'CO' "
				+"AND dt.DocSubTypeInv = 'CA' "    
				+"AND il.M_Product_ID = m.M_Product_ID "
				+"AND i.MovementDate = '"+Inventory.getMovementDate()+"')" );
		// Only PO
		if (OnlyPOOrder !=null && OnlyPOOrder.equals("Y"))
		sql.append(" AND (cm.created between ? AND ? )");		
		else if (OnlyPOOrder !=null && OnlyPOOrder.equals("N"))
		sql.append(" AND (cm.created IS NULL )");
		else
		sql.append(" AND (cm.created IS NULL OR cm.created between ? AND ? )");		
			// Product, category and vendor use "= ? OR ? = 0", so a 0 parameter turns a filter
			// off, and each value must be bound twice.
			sql.append(" AND (m.M_product_ID = ? OR ? = 0)"
				+" AND (p.M_product_category_ID = ? OR ? = 0)"
				+" AND (C_Bpartner_ID = ? OR ? = 0)"
				+" AND AD_Client_ID = "+client.get_ID()
				);	
			
		
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		//	Delete existing lines
		if(p_DeleteOld.equals("Y")) {
		// Runs in the process transaction before the query, so deleted lines cannot clash with the
		// new ones.
		sqldel="DELETE M_InventoryLine WHERE	M_Inventory_ID=?";
		
		cntd = DB.executeUpdate(sqldel, Inventory.get_ID(), get_TrxName());
		msgd.append("@Deleted@=").append(cntd).append(" - ");
		if (log.isLoggable(Level.FINE)) log.fine("Deleted " + cntd);
		}
		
		int AD_Org_ID = Inventory.getAD_Org_ID();
		// The document's costing method selects which MCost record supplies the line's current
		// cost.
		String costingMethod = Inventory.getCostingMethod();
		int index = 1;
		try
		{
			pstmt = DB.prepareStatement(sql.toString(), get_TrxName());
			
			pstmt.setInt(index++, p_M_CostElement_ID);
			pstmt.setInt(index++, p_C_BPartner_ID);
			pstmt.setInt(index++, p_C_BPartner_ID);
			pstmt.setInt(index++, p_M_CostElement_ID);
			
			// Placeholder order is cost element, vendor twice, cost element, then the from and to
			// dates unless OnlyPOOrder is N, then product, category and vendor twice each. That
			// gives 12 parameters, or 10 for N, and must match the clause chosen above.
			if (OnlyPOOrder == null || OnlyPOOrder.compareTo("N")!=0 ){
				pstmt.setTimestamp(index++, p_DateFrom);
				pstmt.setTimestamp(index++, p_DateTo);
			}		
			pstmt.setInt(index++, p_M_Product_ID);
			pstmt.setInt(index++, p_M_Product_ID);
			pstmt.setInt(index++, p_M_Product_Category_ID);
			pstmt.setInt(index++, p_M_Product_Category_ID);
			pstmt.setInt(index++, p_C_BPartner_ID);
			pstmt.setInt(index++, p_C_BPartner_ID);
			rs = pstmt.executeQuery();
			while (rs.next())
			{

				//	get product
				int M_Product_ID = rs.getInt(1);
			    MProduct product = MProduct.get(getCtx(), M_Product_ID);
								
				//	create line
				MInventoryLine InventoryLine = new MInventoryLine (Inventory, 0,
					M_Product_ID, 0, Env.ZERO, Env.ZERO);
				
				// Costing record at the document's organization with no attribute set instance. It
				// can differ from column 3, which the description and the percentage use.
				MCost cost = product.getCostingRecord(as,
						AD_Org_ID, 0, costingMethod);
				
				InventoryLine.setCurrentCostPrice(cost.getCurrentCostPrice());			
				InventoryLine.setC_Charge_ID(p_C_Charge_ID);
			
				
				// Column 2 is the latest purchase-order cost, which is null for products with no
				// such cost.
				if (rs.getBigDecimal(2)!=null){
					//costo de la ultima orden de compra
					CurrentCost = rs.getBigDecimal(2);	
					
					// With Y, the new cost equals the last purchase-order cost: 12.50 stays 12.50.
					// With Y and no purchase-order cost, no new cost is set.
					if (AdjustToTrueValue.equals("Y")){
						
						BigDecimal Multiplier = p_IncrementPercent.divide(new BigDecimal(100));
						NewCostPrice = CurrentCost;
		
						InventoryLine.setNewCostPrice(NewCostPrice);					 					
					}					
				}								
				CurrentCostPrice = Env.ZERO;
				// Column 3 is the m_cost current price for the chosen cost element.
				if (rs.getBigDecimal(3)!=null){
					//Costo productos con costo actual.
					CurrentCostPrice = rs.getBigDecimal(3);	
					// Ends the whole run at the first product whose current cost is zero,
					// returning its search key instead of the line count.
					if(CurrentCostPrice.compareTo(Env.ZERO)==0){
						return "Costo 0 para producto: " + product.getValue();				
					}
					else if (AdjustToTrueValue.equals("N")){
						// Example: a current cost of 20.00 and IncrementPercent 10 give a
						// multiplier of 0.1, an increase of 2.000 and a new cost of 22.000.
						// Dividing by 100 always terminates, so divide without a scale cannot
						// throw here.
						BigDecimal Multiplier = p_IncrementPercent.divide(new BigDecimal(100));
						NewCostPrice = CurrentCostPrice;
						//	Calculate New Cost
						NewCostPrice = NewCostPrice.multiply(Multiplier);
						NewCostPrice = CurrentCostPrice.add(NewCostPrice);
		
						InventoryLine.setNewCostPrice(NewCostPrice);
					 }
									
				}					
				// A row whose column 3 is null shows a current cost of 0.
				InventoryLine.setDescription("Costo Actual Ultima Orden de Compra: " + CurrentCostPrice.setScale(2, RoundingMode.UP) + " Bs");				
				InventoryLine.saveEx();				
				count++;
			}
		}
		catch (Exception e)
		{
			// An error inside the loop is logged and stops the process, so no partial lines stay.
			log.log(Level.SEVERE, sql.toString(), e);
			throw e;
		}
		finally
		{
			// Closes the result set and statement whether the loop finished or threw.
			DB.close(rs, pstmt);
			rs = null; pstmt = null;
		}
	
		return "Lineas Creadas: +"+count;
	}	//	doIt
}	//	CreateInventoryLines
