package com.draritia.event;

import java.util.HashMap;
import java.util.Map;

/**
 * A message posted on the EventBus: id says what happened, params carry its values.
 */
public class Event {
	public EventEnum id;
	public Map<String, Object> params = new HashMap<String, Object>();

	public static Event CreateEvent(EventEnum id) {
		Event event = new Event();
		event.id = id;
		return event;
	}
}
