/* Stand-in for the host's event manager: synchronous delivery of document events to the
 * handlers registered for the topic and table; a handler's exception reaches the sender. */
package org.adempiere.base.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class EventManager implements IEventManager
{
	private static final EventManager s_instance = new EventManager();

	private final Map<String, List<EventHandler>> m_handlers = new HashMap<String, List<EventHandler>>();

	public static EventManager getInstance()
	{
		return s_instance;
	}

	@Override
	public synchronized boolean register(String topic, String tableName, EventHandler handler)
	{
		m_handlers.computeIfAbsent(topic + "|" + tableName.toLowerCase(), k -> new ArrayList<EventHandler>()).add(handler);
		return true;
	}

	@Override
	public boolean sendEvent(Event event)
	{
		List<EventHandler> handlers;
		synchronized (this)
		{
			handlers = new ArrayList<EventHandler>(m_handlers.getOrDefault(event.getTopic() + "|"
				+ String.valueOf(event.getProperty(AbstractEventHandler.TABLE_NAME)).toLowerCase(), List.of()));
		}
		for (EventHandler handler : handlers)
			handler.handleEvent(event);
		return true;
	}
}
