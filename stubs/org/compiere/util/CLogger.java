/* Stand-in for the host's logger (org.compiere.util.CLogger). */
package org.compiere.util;

import java.util.logging.Logger;

public class CLogger extends Logger
{
	protected CLogger(String name)
	{
		super(name, null);
		setParent(Logger.getLogger(""));
	}

	public static synchronized CLogger getCLogger(Class<?> clazz)
	{
		Logger logger = java.util.logging.LogManager.getLogManager().getLogger(clazz.getName());
		if (logger instanceof CLogger)
			return (CLogger)logger;
		CLogger newLogger = new CLogger(clazz.getName());
		java.util.logging.LogManager.getLogManager().addLogger(newLogger);
		return newLogger;
	}
}
