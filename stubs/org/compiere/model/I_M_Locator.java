/* Stand-in for the host's locator interface (org.compiere.model.I_M_Locator). */
package org.compiere.model;

public interface I_M_Locator
{
	public static final String Table_Name = "M_Locator";

	public int getM_Locator_ID();

	public int getAD_Org_ID();
}
