package ve.com.sigis.plugin.servicioLlamada.domain;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Equipo del servicio
 *
 */
public class Device {
	private String appVer;
	private Integer canAct;
	private Boolean equCua;
	private String fecAct;
	private String fecRegEqu;
	private Integer idCua;
	private Integer idEqu;
	private String ideHarEqu;
	private String pusEqu;
	private Boolean staEqu;
	private String telEqu;
	private String theGeom;
	private Integer totAcc;
	private String ultAcc;

	/** 
	 * Retorna la variable appVer.
	 * @return appVer
	 */
	public String getAppVer(){
		return appVer;
	}

	/** 
	 * Establece el valor a la variable appVer.
	 * @param appVerValue Es el nuevo valor de appVer
	 */
	public void setAppVer(String appVerValue){
		this.appVer = appVerValue;
	}

	/** 
	 * Retorna la variable canAct.
	 * @return canAct
	 */
	public Integer getCanAct(){
		return canAct;
	}

	/** 
	 * Establece el valor a la variable canAct.
	 * @param canActValue Es el nuevo valor de canAct
	 */
	public void setCanAct(Integer canActValue){
		this.canAct = canActValue;
	}

	/** 
	 * Retorna la variable equCua.
	 * @return equCua
	 */
	public Boolean getEquCua(){
		return equCua;
	}

	/** 
	 * Establece el valor a la variable equCua.
	 * @param equCuaValue Es el nuevo valor de equCua
	 */
	public void setEquCua(Boolean equCuaValue){
		this.equCua = equCuaValue;
	}

	/** 
	 * Retorna la variable fecAct.
	 * @return fecAct
	 */
	public String getFecAct(){
		return fecAct;
	}

	/** 
	 * Establece el valor a la variable fecAct.
	 * @param fecActValue Es el nuevo valor de fecAct
	 */
	public void setFecAct(String fecActValue){
		this.fecAct = fecActValue;
	}

	/** 
	 * Retorna la variable fecRegEqu.
	 * @return fecRegEqu
	 */
	public String getFecRegEqu(){
		return fecRegEqu;
	}

	/** 
	 * Establece el valor a la variable fecRegEqu.
	 * @param fecRegEquValue Es el nuevo valor de fecRegEqu
	 */
	public void setFecRegEqu(String fecRegEquValue){
		this.fecRegEqu = fecRegEquValue;
	}

	/** 
	 * Retorna la variable idCua.
	 * @return idCua
	 */
	public Integer getIdCua(){
		return idCua;
	}

	/** 
	 * Establece el valor a la variable idCua.
	 * @param idCuaValue Es el nuevo valor de idCua
	 */
	public void setIdCua(Integer idCuaValue){
		this.idCua = idCuaValue;
	}

	/** 
	 * Retorna la variable idEqu.
	 * @return idEqu
	 */
	public Integer getIdEqu(){
		return idEqu;
	}

	/** 
	 * Establece el valor a la variable idEqu.
	 * @param idEquValue Es el nuevo valor de idEqu
	 */
	public void setIdEqu(Integer idEquValue){
		this.idEqu = idEquValue;
	}

	/** 
	 * Retorna la variable ideHarEqu.
	 * @return ideHarEqu
	 */
	public String getIdeHarEqu(){
		return ideHarEqu;
	}

	/** 
	 * Establece el valor a la variable ideHarEqu.
	 * @param ideHarEquValue Es el nuevo valor de ideHarEqu
	 */
	public void setIdeHarEqu(String ideHarEquValue){
		this.ideHarEqu = ideHarEquValue;
	}

	/** 
	 * Retorna la variable pusEqu.
	 * @return pusEqu
	 */
	public String getPusEqu(){
		return pusEqu;
	}

	/** 
	 * Establece el valor a la variable pusEqu.
	 * @param pusEquValue Es el nuevo valor de pusEqu
	 */
	public void setPusEqu(String pusEquValue){
		this.pusEqu = pusEquValue;
	}

	/** 
	 * Retorna la variable staEqu.
	 * @return staEqu
	 */
	public Boolean getStaEqu(){
		return staEqu;
	}

	/** 
	 * Establece el valor a la variable staEqu.
	 * @param staEquValue Es el nuevo valor de staEqu
	 */
	public void setStaEqu(Boolean staEquValue){
		this.staEqu = staEquValue;
	}

	/** 
	 * Retorna la variable telEqu.
	 * @return telEqu
	 */
	public String getTelEqu(){
		return telEqu;
	}

	/** 
	 * Establece el valor a la variable telEqu.
	 * @param telEquValue Es el nuevo valor de telEqu
	 */
	public void setTelEqu(String telEquValue){
		this.telEqu = telEquValue;
	}

	/** 
	 * Retorna la variable theGeom.
	 * @return theGeom
	 */
	public String getTheGeom(){
		return theGeom;
	}

	/** 
	 * Establece el valor a la variable theGeom.
	 * @param theGeomValue Es el nuevo valor de theGeom
	 */
	public void setTheGeom(String theGeomValue){
		this.theGeom = theGeomValue;
	}

	/** 
	 * Retorna la variable totAcc.
	 * @return totAcc
	 */
	public Integer getTotAcc(){
		return totAcc;
	}

	/** 
	 * Establece el valor a la variable totAcc.
	 * @param totAccValue Es el nuevo valor de totAcc
	 */
	public void setTotAcc(Integer totAccValue){
		this.totAcc = totAccValue;
	}

	/** 
	 * Retorna la variable ultAcc.
	 * @return ultAcc
	 */
	public String getUltAcc(){
		return ultAcc;
	}

	/** 
	 * Establece el valor a la variable ultAcc.
	 * @param ultAccValue Es el nuevo valor de ultAcc
	 */
	public void setUltAcc(String ultAccValue){
		this.ultAcc = ultAccValue;
	}

	/** 
	 * Convierte un JSONArray en un objeto de este dominio
	 * @param args JSONArray con los datos para el dominio
	 * @return Device con los datos para el dominio
	 */
	public static Device jsonArrayToDevice(JSONArray args) throws JSONException {
		Device newDevice = new Device();
		if(!args.isNull(0)){
			newDevice.setAppVer(args.getString(0));
		} else{
			newDevice.setAppVer(null);
		}
		if(!args.isNull(1)){
			newDevice.setCanAct(args.getInt(1));
		} else{
			newDevice.setCanAct(null);
		}
		if(!args.isNull(2)){
			newDevice.setEquCua(args.getBoolean(2));
		} else{
			newDevice.setEquCua(null);
		}
		if(!args.isNull(3)){
			newDevice.setFecAct(args.getString(3));
		} else{
			newDevice.setFecAct(null);
		}
		if(!args.isNull(4)){
			newDevice.setFecRegEqu(args.getString(4));
		} else{
			newDevice.setFecRegEqu(null);
		}
		if(!args.isNull(5)){
			newDevice.setIdCua(args.getInt(5));
		} else{
			newDevice.setIdCua(null);
		}
		if(!args.isNull(6)){
			newDevice.setIdEqu(args.getInt(6));
		} else{
			newDevice.setIdEqu(null);
		}
		if(!args.isNull(7)){
			newDevice.setIdeHarEqu(args.getString(7));
		} else{
			newDevice.setIdeHarEqu(null);
		}
		if(!args.isNull(8)){
			newDevice.setPusEqu(args.getString(8));
		} else{
			newDevice.setPusEqu(null);
		}
		if(!args.isNull(9)){
			newDevice.setStaEqu(args.getBoolean(9));
		} else{
			newDevice.setStaEqu(null);
		}
		if(!args.isNull(10)){
			newDevice.setTelEqu(args.getString(10));
		} else{
			newDevice.setTelEqu(null);
		}
		if(!args.isNull(11)){
			newDevice.setTheGeom(args.getString(11));
		} else{
			newDevice.setTheGeom(null);
		}
		if(!args.isNull(12)){
			newDevice.setTotAcc(args.getInt(12));
		} else{
			newDevice.setTotAcc(null);
		}
		if(!args.isNull(13)){
			newDevice.setUltAcc(args.getString(13));
		} else{
			newDevice.setUltAcc(null);
		}
		return newDevice;
	}
}
