/* Stand-in for the host's base event handler: bound to the event manager, it registers its
 * topics in initialize() and receives the document events of the tables it named. */
package org.adempiere.base.event;

import java.util.HashMap;
import java.util.Map;

import org.compiere.model.PO;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public abstract class AbstractEventHandler implements EventHandler
{
	public static final String TABLE_NAME = "tableName";
	public static final String PO_PROPERTY = "po";

	protected IEventManager eventManager;

	/** Called by the service runtime through the descriptor's reference */
	public void bindEventManager(IEventManager manager)
	{
		eventManager = manager;
		initialize();
	}

	protected abstract void initialize();

	protected abstract void doHandleEvent(Event event);

	protected void registerTableEvent(String topic, String tableName)
	{
		eventManager.register(topic, tableName, this);
	}

	protected PO getPO(Event event)
	{
		return (PO)event.getProperty(PO_PROPERTY);
	}

	@Override
	public void handleEvent(Event event)
	{
		doHandleEvent(event);
	}

	/** Event of the topic for the record */
	public static Event newEvent(String topic, PO po)
	{
		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put(TABLE_NAME, po.get_TableName());
		properties.put(PO_PROPERTY, po);
		return new Event(topic, properties);
	}
}
