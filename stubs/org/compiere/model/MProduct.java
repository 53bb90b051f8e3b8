/* Stand-in for the host's product model (org.compiere.model.MProduct): only the members that the plug-in calls. */
package org.compiere.model;

import java.sql.ResultSet;
import java.util.Properties;

public class MProduct extends PO
{
	private static final long serialVersionUID = 1L;

	public static final String Table_Name = "M_Product";

	public MProduct(Properties ctx, int ID, String trxName)
	{
		super(ctx, ID, trxName);
	}

	public MProduct(Properties ctx, ResultSet rs, String trxName)
	{
		super(ctx, rs, trxName);
	}

	public static MProduct get(Properties ctx, int M_Product_ID)
	{
		return new MProduct(ctx, M_Product_ID, null);
	}

	/** Cost of the product for the costing method's cost element, of the organization or else of all */
	public MCost getCostingRecord(MAcctSchema as, int AD_Org_ID, int M_ASI_ID, String costingMethod)
	{
		return new Query(getCtx(), MCost.Table_Name, "M_Product_ID=? AND AD_Org_ID IN (0,?) AND M_CostElement_ID IN"
			+ " (SELECT M_CostElement_ID FROM M_CostElement WHERE CostingMethod=?)", get_TrxName())
			.setParameters(get_ID(), AD_Org_ID, costingMethod == null ? as.getCostingMethod() : costingMethod)
			.setOrderBy("AD_Org_ID DESC").first();
	}

	public String getValue()
	{
		return (String)get_Value("Value");
	}
}
