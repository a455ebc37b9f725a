/*
 * Pairs an event name with a callback. Two pairs are equal when the names are equal strings and
 * the callbacks are the same object, and ContextEventHandlerAdapter uses this to find duplicates
 * and entries to remove.
 */
package ve.com.sigis.plugin.positionReport.http;

class EventCallBack {
	private String eventName=null;
	private ContextCallBack contextCallBack=null;
	
	EventCallBack(String eventName,ContextCallBack contextCallBack){
		super();
		this.eventName=eventName;
		this.contextCallBack=contextCallBack;
	}			
	
	public String getEventName() {
		return eventName;
	}

	public ContextCallBack getContextCallBack() {
		return contextCallBack;
	}

	public boolean equals(Object obj) {
		boolean result=false;
		
		if (EventCallBack.class.isInstance(obj)){
			EventCallBack other=(EventCallBack)obj;
			result=other.getEventName().equals(getEventName()) && other.getContextCallBack()==getContextCallBack();
		}
											
		return result;
	}	
}
