package ve.com.sigis.plugin.servicioLlamada.http;

/**
 * Interfaz a implementar por la actividad que desee
 * ser notificada por un evento.
 *
 */
public interface ContextCallBack {

	 /**
     * Se ejecuta este método cuando el evento al que se quiere
     * registar la actividad es desplegado.
     * 
     * @param event
     */
    public void onContextEvent(ContextCallBackEvent event);
	
}
