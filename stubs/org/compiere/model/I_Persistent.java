/* Stand-in for the host's persistence marker (org.compiere.model.I_Persistent). */
package org.compiere.model;

public interface I_Persistent
{
}
