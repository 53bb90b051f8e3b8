/* Stand-in for the host's withholding plug-in's voucher model (ve.net.dcs.model.MLVEVoucherWithholding): only the members that the plug-in calls. */
package ve.net.dcs.model;

import java.sql.ResultSet;
import java.util.Properties;
import org.compiere.model.DocumentPO;
import org.compiere.model.MInvoice;

public class MLVEVoucherWithholding extends DocumentPO
{
	private static final long serialVersionUID = 1L;

	public static final String Table_Name = "LVE_VoucherWithholding";

	public MLVEVoucherWithholding(Properties ctx, int ID, String trxName)
	{
		super(ctx, ID, trxName);
	}

	public MLVEVoucherWithholding(Properties ctx, ResultSet rs, String trxName)
	{
		super(ctx, rs, trxName);
	}

	public MInvoice getC_Invoice()
	{
		return new MInvoice(getCtx(), getC_Invoice_ID(), get_TrxName());
	}

	public int getLVE_VoucherWithholding_ID()
	{
		return get_ValueAsInt("LVE_VoucherWithholding_ID");
	}

	public int getC_Invoice_ID()
	{
		return get_ValueAsInt("C_Invoice_ID");
	}

	public String getWithholdingNo()
	{
		return (String)get_Value("WithholdingNo");
	}
}
