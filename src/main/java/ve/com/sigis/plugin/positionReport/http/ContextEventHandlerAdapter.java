/*
 * Keeps registered callbacks as name and callback pairs in a Vector and dispatches events to them.
 * on adds a pair only if no equal pair is already there. un removes every equal pair. fireEvent
 * calls, in registration order, each callback whose name matches the event's name.
 */
package ve.com.sigis.plugin.positionReport.http;

import java.util.Vector;

public class ContextEventHandlerAdapter implements ContextEventHandler{
	private Vector<EventCallBack> listeners;
	
	public ContextEventHandlerAdapter(){
		super();
		this.listeners=new Vector<EventCallBack>();
	}
	
	
	@Override
	public void on(String eventName, ContextCallBack contextCallBack) {
		if (listeners.indexOf(new EventCallBack(eventName,contextCallBack)) == -1){
			this.listeners.add(new EventCallBack(eventName,contextCallBack));
		}
		
	}

	@Override
	public void un(String eventName, ContextCallBack contextCallBack) {
		
		for (int i = 0; i < this.listeners.size(); i++) {
			if(this.listeners.get(i).equals(new EventCallBack(eventName,contextCallBack))){
				// Stepping i back after a removal keeps the element that shifted into slot i from
				// being skipped.
				this.listeners.remove(i--);
			}
		}
		
	}
	
	@Override
	public synchronized void fireEvent(ContextCallBackEvent eventArgs)
    {
        if (listeners != null)
        {
            for (int i = 0; i < listeners.size(); i++)
            {   
            	EventCallBack eventCallBack=listeners.get(i);
            	if (eventCallBack.getEventName().equals(eventArgs.getEventName())){
            		eventCallBack.getContextCallBack().onContextEvent(eventArgs);
            	}
               
            }
        }
    }
	 

}
