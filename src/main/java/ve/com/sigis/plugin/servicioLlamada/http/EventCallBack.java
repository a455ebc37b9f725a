package ve.com.sigis.plugin.servicioLlamada.http;

/**
 * 
 * Clase que define un evento con sus respectivos
 * datos , relaciona el evento con la clase a ser notificada.
 * 
 */
class EventCallBack {
	
	//nombre del evento y clase a ser notificada
	private String eventName= null;
	private ContextCallBack contextCallBack = null;
	
	/**
	 * Recibe el nombre del evento y la clase a ser notificada
	 * 
	 * @param eventName
	 * @param contextCallBack
	 */
	 EventCallBack(String eventName,ContextCallBack contextCallBack){
		this.eventName = eventName;
		this.contextCallBack = contextCallBack;
	}
	
	/**
	 * Retorna el nombre del evento
	 * 
	 * @return
	 */
	public String getEventName(){
		return eventName;
	}
	
	/**
	 * Retorna la clase a ser notificada
	 * 
	 * @return
	 */
	public ContextCallBack getContextCallBack(){
		return contextCallBack;
	}
	
	/**
	 * Verifica si dos objetos <code>EventCallBack</code> son iguales.
	 * 
	 * @param obj
	 */
	@Override
	public boolean equals(Object obj){
		boolean isEqual = false;
		if(EventCallBack.class.isInstance(obj)){
			EventCallBack other = (EventCallBack) obj;
			if((other.getEventName().equals(getEventName()))&&(other.getContextCallBack()==getContextCallBack()))
				isEqual=true;
		}
		return isEqual;
	}
}
