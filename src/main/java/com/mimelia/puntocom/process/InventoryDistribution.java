package com.mimelia.puntocom.process;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;
import java.util.logging.Level;

import org.adempiere.exceptions.AdempiereException;
import org.compiere.model.MProduct;
import org.compiere.model.MSequence;
import org.compiere.model.Query;
import org.compiere.process.ProcessInfoParameter;
import org.compiere.process.SvrProcess;
import org.compiere.util.DB;
import org.compiere.util.Env;

/**
 * Esta clase Devuelve Productos que tienen stock en la Organizacion Seleccionada
 * e indica cuantos días lleva en stock y cuantas ventas ha tenido por dia 
 * esto se interpreta como un indicador de qué tanto necesita ese producto una sucursal
 * y 6 dias de Venta normal en esa sucursal, brindan informacion para complear automaticamente
 * movimientos aleatorios.
 */
public class InventoryDistribution extends SvrProcess 
{

	//	Parameter
	private int					p_m_product_id 		= 0;
	private int					p_m_product_category_id	= 0;
	private int					p_ad_org_id 		= 0;
	private int					p_m_locator_id 		= 0;

	private MSequence seq = null;
	
	private int cntlines = 0;
	private String	message = "";

	@Override
	protected void prepare() 
	{
		ProcessInfoParameter[] para = getParameter();

		for (int i = 0; i < para.length; i++)
		{
			String name = para[i].getParameterName();
			if (para[i].getParameter() == null);
			else if (name.equals("M_Product_ID"))
				p_m_product_id = para[i].getParameterAsInt();
			else if (name.equals("M_Product_Category_ID"))
				p_m_product_category_id = para[i].getParameterAsInt();
			else if (name.equals("AD_Org_ID"))
				p_ad_org_id = para[i].getParameterAsInt();
			else if (name.equals("M_Locator_ID"))
				p_m_locator_id = para[i].getParameterAsInt();
			else
				log.log(Level.SEVERE, "Unknown Parameter: " + name);
		}
	}	//	prepare

	@Override
	protected String doIt() throws Exception 
	{
		// One ID is drawn from this sequence per run; each row inserted by distproduct takes the
		// next value of it, and the sequence moves past them.
		seq = new MSequence(getCtx(), 1000291, get_TrxName());
		seq.getNextID();
		List<MProduct> products;
		// Nothing is done unless an organization is given; the returned message then stays empty.
		if (p_ad_org_id > 0)
		{
			if (p_m_product_category_id > 0)
			{
				// Products with stock summed over the chosen locator, in the given category, in
				// product order; an error from any product stops the run with an exception.
				products = new Query(Env.getCtx(), "M_Product", "q.qtyonhand > 0 AND m_product_category_Id = "+p_m_product_category_id, get_TrxName())
				.addJoinClause(" INNER JOIN (SELECT sum(qtyonhand)qtyonhand,M_product_ID FROM M_storage WHERE M_locator_id = "+p_m_locator_id+" GROUP BY M_product_ID) q ON q.M_product_ID = M_product.M_product_ID")
				.setOnlyActiveRecords(true)
				.setOrderBy("M_Product_ID")
				.list();
				
				for (MProduct M_Product: products)
				{
					message = distproduct(M_Product.get_ID());
					if(message != null && message.startsWith("@Error@"))
					{
						throw new AdempiereException(message);
					}
				}
			}
			else if (p_m_product_id > 0)
			{
				// With no category, one product is distributed, even when p_m_product_id is 0.
				message = distproduct(p_m_product_id);
			}
			else
			{
				message = distproduct(p_m_product_id);
			}
		}
		
		return message;
	}

	private String distproduct(int productid)
	{
		MProduct product = null;
		BigDecimal qtyonmain = Env.ZERO;
		BigDecimal qtydist20 = Env.ZERO;
		PreparedStatement stmtins = null;
		PreparedStatement stmtupd = null;
		StringBuilder sqlupd = new StringBuilder();
		StringBuilder sqlins = new StringBuilder();
		int cnti = 0;
		product = new MProduct(getCtx(),productid,get_TrxName());
System.out.println(product.getValue());
		// Stock of this product in the chosen locator, used below to split 20% among the inserted
		// rows.
		qtyonmain = new Query(getCtx(), "M_StorageOnHand", "M_Product_ID = ? AND M_Locator_ID = ?", get_TrxName())
		.setParameters(new Object[] { productid, p_m_locator_id }).sum("QtyOnHand");
		// One row per organization with nonzero priority holding the product. avgsales is customer
		// movement quantity per day since the first customer movement, times 6 for six days of
		// sales; 60 over 30 days gives 12. A first customer movement today gives 0.
		sqlins.append("INSERT INTO t_inventory_dist (ad_pinstance_id,t_inventory_dist_id,m_product_id,ad_org_id,totalqty,totaldays,avgsales,"
				+ "qtyonhand,qtyonmain,priority,processed) "
				+ "SELECT "+getAD_PInstance_ID()+", "+seq.getCurrentNext()+" - 1 + row_number() OVER (), t.m_product_id,t.AD_Org_ID,"
				+ "sum(CASE when  MovementType in ('C+','C-') THEN MovementQty ELSE 0 END),"
				+ "coalesce(extract(days from current_date- MIN(CASE when  MovementType in ('C+','C-') THEN MovementDate ELSE null END)),0),"
				+ " coalesce(round(sum(CASE when  MovementType in ('C+','C-') THEN MovementQty ELSE 0 END)/nullif(extract(days from current_date- "
				+ " MIN(CASE when  MovementType in ('C+','C-') THEN MovementDate ELSE null END)),0)::numeric,4)*6,0),"
				+ "min(qtyonhand),min(qtyonmain),min(o.priority),'N'"
				+ " FROM M_Transaction t"
				+ " JOIN ad_orginfo o ON priority != 0 and o.ad_org_id = t.ad_org_id"
				+ " JOIN GH_m_locator_use l ON t.ad_org_id=l.ad_org_id"
				+ " JOIN (SELECT sum(qtyonhand) qtyonmain,M_Product_ID from m_storage where M_locator_id = ? AND M_Product_ID = ? group by M_Product_ID) a ON a.M_Product_ID = t.M_Product_ID"
				+ " JOIN (SELECT sum(qtyonhand) qtyonhand,M_Product_ID,M_locator_id from m_storage where M_Product_ID = ? group by M_Product_ID,m_locator_id) b ON b.M_Product_ID = t.M_Product_ID AND b.M_locator_id = l.m_locator_main_id"
				+ " WHERE t.M_Product_ID = ? AND qtyonmain>0"
				+ " GROUP BY t.AD_Org_ID,t.M_Product_ID");
		try
		{
			stmtins = DB.prepareStatement(sqlins.toString(), get_TrxName());
			// Parameter order follows the placeholders: main locator and product for the subquery
			// a, then product for b, then product for the WHERE clause.
			stmtins.setInt(1, p_m_locator_id);
			stmtins.setInt(2, productid);
			stmtins.setInt(3, productid);
			stmtins.setInt(4, productid);
			cnti  = stmtins.executeUpdate();
			for (int i = 0; i < cnti; i++)
				seq.getNextID();
			if (cnti != 0)
			{
				cntlines++;
				// 20% of main stock shared over the inserted rows: 50 units over 4 rows gives 10 /
				// 4 = 2.50 per row.
				qtydist20 = qtyonmain.multiply(new BigDecimal("0.2"));
				qtydist20 = qtydist20.divide(new BigDecimal(cnti),2, RoundingMode.HALF_UP);
				// Only this run's rows for organizations with no stock in their main locator get the
				// share.
				sqlupd.append("UPDATE t_inventory_dist SET qtydist20 = ? WHERE m_product_id = ? and qtyonhand = 0 and ad_pinstance_id = ?");
				stmtupd = DB.prepareStatement(sqlupd.toString(),get_TrxName());
				stmtupd.setBigDecimal(1, qtydist20);
				stmtupd.setInt(2, productid);
				stmtupd.setInt(3, getAD_PInstance_ID());
				stmtupd.executeUpdate();
			}
		}
		catch (SQLException e)
		{
			// The @Error@ prefix is what doIt tests to abort the category loop.
			return "@Error@"+e.toString();
		}
		finally
		{
			DB.close(stmtins);
			stmtins = null;
			DB.close(stmtupd);
			stmtupd = null;
		}		

		// cntlines counts products that produced rows, not inserted rows, and accumulates across
		// calls.
		return cntlines+" Lines Created";
	}

}
