/*
 * Keeps a list of event-name and callback pairs; fireEvent calls, in registration order, each
 * callback whose pair's name equals the event's name.
 */
package ve.com.sigis.plugin.servicioLlamada.http;

import java.util.Vector;

/**
 * 
 * Implementacion concreta de <code>ContextEventHandler</code>
 *
 */
public class ContextEventHandlerAdapter implements ContextEventHandler {
	
	private Vector<EventCallBack> listeners = new Vector<EventCallBack>();
	
	@Override
	public void on(String eventName, ContextCallBack callBack) {
		// A pair counts as a duplicate when the name is equal and the callback is the same
		// instance, so one callback is never registered twice for a name.
		if(listeners.indexOf(new EventCallBack(eventName,callBack))==-1)
			listeners.add(new EventCallBack(eventName,callBack));

	}

	@Override
	public void un(String eventName, ContextCallBack callBack) {
		for(int i=0;i<listeners.size();i++){
			// Stepping i back after removal rechecks the element that shifted into slot i.
			if(listeners.get(i).equals(new EventCallBack(eventName,callBack)))
					listeners.remove(i--);
		}
	}

	@Override
	public synchronized void fireEvent(ContextCallBackEvent event) {
		if(listeners!=null){
			for(int i=0;i<listeners.size();i++){
				EventCallBack eventCallBack = listeners.get(i);
				if(eventCallBack.getEventName().equals(event.getEventName())){
					eventCallBack.getContextCallBack().onContextEvent(event);
				}
			}
		}
		
	}

}
