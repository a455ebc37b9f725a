package ve.com.sigis.plugin.servicioLlamada.core;

/**
 * Representa los estados del telefono
 *
 */
public enum PhoneState {
	
	STAND_BY ,
	SONANDO ,
	EN_LLAMADA
	
}
