/* Stand-in for the host's service registry: the services that the bundle's OSGI-INF
 * descriptors provide, by interface, as the host's service runtime keeps them. */
package org.adempiere.base;

import java.util.ArrayList;
import java.util.List;

public class Services
{
	private static final List<Object> s_services = new ArrayList<Object>();

	public static synchronized void register(Object service)
	{
		s_services.add(service);
	}

	public static synchronized <T> List<T> list(Class<T> type)
	{
		List<T> list = new ArrayList<T>();
		for (Object service : s_services)
			if (type.isInstance(service))
				list.add(type.cast(service));
		return list;
	}
}
