/* Stand-in for the host's event manager service interface. */
package org.adempiere.base.event;

import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public interface IEventManager
{
	/** Registers the handler for the topic of the table's records */
	public boolean register(String topic, String tableName, EventHandler handler);

	/** Delivers the event to the handlers registered for its topic and table, in order */
	public boolean sendEvent(Event event);
}
