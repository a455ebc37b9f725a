/*
 * Contract for registering, removing and dispatching named callbacks, implemented by
 * ContextEventHandlerAdapter.
 */
package ve.com.sigis.plugin.positionReport.http;

public interface ContextEventHandler {
	public void on(String eventName,ContextCallBack contextCallBack);
	public void un(String eventName,ContextCallBack contextCallBack);
	public void fireEvent(ContextCallBackEvent eventArgs);
}
