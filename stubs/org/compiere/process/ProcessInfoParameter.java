/* Stand-in for the host's process parameter (org.compiere.process.ProcessInfoParameter). */
package org.compiere.process;

import java.math.BigDecimal;

public class ProcessInfoParameter
{
	private final String m_name;
	private final Object m_parameter;
	private final Object m_parameter_To;

	/**
	 * The host class keeps info and info_To for getInfo and getInfo_To; this stub ignores both
	 * arguments.
	 */
	public ProcessInfoParameter(String parameterName, Object parameter, Object parameter_To, String info, String info_To)
	{
		m_name = parameterName;
		m_parameter = parameter;
		m_parameter_To = parameter_To;
	}

	public String getParameterName()
	{
		return m_name;
	}

	public Object getParameter()
	{
		return m_parameter;
	}

	public Object getParameter_To()
	{
		return m_parameter_To;
	}

	public int getParameterAsInt()
	{
		if (m_parameter instanceof Number)
			return ((Number)m_parameter).intValue();
		return m_parameter == null ? 0 : new BigDecimal(m_parameter.toString()).intValue();
	}

	public String getParameterAsString()
	{
		return m_parameter == null ? null : m_parameter.toString();
	}
}
