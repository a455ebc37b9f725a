/*
 * Callback that receives the event object when a matching named event fires.
 */
package ve.com.sigis.plugin.positionReport.http;

public interface ContextCallBack
{
    public void onContextEvent(ContextCallBackEvent eventArgs);
}
