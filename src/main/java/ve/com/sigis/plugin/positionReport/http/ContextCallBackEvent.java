package ve.com.sigis.plugin.positionReport.http;

/**
 * The event a task fires: its name (complete or error), the task and what it got back.
 */
public class ContextCallBackEvent {
	private String eventName;
	private Object source;
	private Object data;

	public ContextCallBackEvent(String eventName, Object source, Object data) {
		this.eventName = eventName;
		this.source = source;
		this.data = data;
	}

	public String getEventName() {
		return eventName;
	}

	public Object getData() {
		return data;
	}
}
