package ve.com.sigis.plugin.servicioLlamada.http;

/**
 * Evento que lanza una tarea: su nombre (complete o error), la tarea
 * y lo que obtuvo del servidor.
 *
 */
public class ContextCallBackEvent extends ve.com.sigis.plugin.positionReport.http.ContextCallBackEvent {

	public ContextCallBackEvent(String eventName, Object source, Object data) {
		super(eventName, source, data);
	}
}
