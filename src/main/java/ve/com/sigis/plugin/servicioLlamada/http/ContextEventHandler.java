package ve.com.sigis.plugin.servicioLlamada.http;

/**
 * Interfaz que deben implementar aquellos objetos
 * que deseen tener la capacidad de registrar y lanzar eventos.
 *
 */
public interface ContextEventHandler {
	
	/**
     * Permite registrar una funcion a un evento determinado. 
     * 
     * @param eventName Nombre del evento.
     * @param handler Actividad que desea ser notificada.
     *
     */
	 public void on(String eventName, ContextCallBack handler);
	 
	 /**
	 * Permite anular el efecto sobre una funcion
     * 
     * @param eventName Nombre del evento.
     * @param handler Actividad que no desea ser  notificada.
     *
     */
	 public void un(String eventName, ContextCallBack handler);
	 
	 /**
     * Permite lanzar un evento y notificar
     * a todas las actividades registradas.
     * 
     * @param event Evento a lanzar.
     *
     */
	 public void fireEvent(ContextCallBackEvent event);
}
