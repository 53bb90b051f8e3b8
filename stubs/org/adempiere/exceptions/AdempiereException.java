/* Stand-in for the host's runtime exception (org.adempiere.exceptions.AdempiereException). */
package org.adempiere.exceptions;

public class AdempiereException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public AdempiereException(String message)
	{
		super(message);
	}
}
