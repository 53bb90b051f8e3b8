/* Stand-in for the host's mail template model (org.compiere.model.MMailText): only the members that the plug-in calls. */
package org.compiere.model;

import java.util.Properties;

public class MMailText extends PO
{
	private static final long serialVersionUID = 1L;

	public static final String Table_Name = "R_MailText";

	public MMailText(Properties ctx, int ID, String trxName)
	{
		super(ctx, ID, trxName);
	}

	private PO m_po;

	public void setPO(PO po)
	{
		m_po = po;
	}

	/** Mail text with its @Column@ variables filled from the record */
	public String getMailText(boolean all)
	{
		StringBuilder text = new StringBuilder(get_ValueAsString("MailText"));
		if (all)
			text.append(get_ValueAsString("MailText2")).append(get_ValueAsString("MailText3"));
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("@(\\w+)@").matcher(text.toString());
		StringBuilder out = new StringBuilder();
		while (m.find())
			m.appendReplacement(out, java.util.regex.Matcher.quoteReplacement(m_po == null ? "" : m_po.get_ValueAsString(m.group(1))));
		return m.appendTail(out).toString();
	}

	public String getMailHeader()
	{
		return (String)get_Value("MailHeader");
	}

	public boolean isHtml()
	{
		return get_ValueAsBoolean("IsHtml");
	}
}
