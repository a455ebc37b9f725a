/*
 * Holds the settings of one reporting device (ids, register date, hardware description, push
 * identifier, on/off status and quadrant flag) and builds one from a positional JSON array.
 * RegisterPositionTask reads the id and user id of the device held by PositionService.dataSource
 * when it sends a report.
 */
package ve.com.sigis.plugin.positionReport.domain;

import org.json.JSONArray;
import org.json.JSONException;

public class Device {
	
	private Integer id;
	private String registerDate;
	private String hardwareDescription;
	
	private String pushIdentifier;
	// Encendido/Apagado
	private Boolean status;
	//Reporte por cuadrantes o reporte global
	private Boolean isQuadrant;
	//id del usuario
	private Integer userId; 
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getHardwareDescription() {
		return hardwareDescription;
	}
	public void setHardwareDescription(String hardwareDescription) {
		this.hardwareDescription = hardwareDescription;
	}
	public String getRegisterDate() {
		return registerDate;
	}
	public void setRegisterDate(String registerDate) {
		this.registerDate = registerDate;
	}
	
	public String getPushIdentifier() {
		return pushIdentifier;
	}
	public void setPushIdentifier(String pushIdentifier) {
		this.pushIdentifier = pushIdentifier;
	}
	public Boolean getStatus() {
		return status;
	}
	public void setStatus(Boolean status) {
		this.status = status;
	}
	public Boolean getQuadrant() {
		return isQuadrant;
	}
	public void setQuadrant(Boolean quadrant) {
		isQuadrant = quadrant;
	}
	public Integer getUserId() {
		return userId;
	}
	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	
	 /**
	  * Reads fixed slots only: 0 id, 1 register date, 2 push identifier, 3 status, 7 quadrant
	  * flag, 14 hardware description and 15 user id, and ignores the rest. A slot that is null or
	  * past the end leaves its field null, because isNull is true in both cases. A present value
	  * that cannot be coerced makes getInt, getString or getBoolean throw JSONException.
	  */
	 public static Device jsonArrayToDevice(JSONArray args) throws JSONException {
			
			Device newDevice = new Device();
			
			/*id equipo.*/
			if(!args.isNull(0))
				newDevice.setId(args.getInt(0));
			
			/*Descripcion de hadrware del equipo. */
			if(!args.isNull(14))
				newDevice.setHardwareDescription(args.getString(14));
			
			/*Fecha de registro del equipo.*/
			if(!args.isNull(1))
				newDevice.setRegisterDate(args.getString(1));
			
			/*Identificador del equipo para los push.*/
			if(!args.isNull(2))
				newDevice.setPushIdentifier(args.getString(2));
			
			/*Estado del reporte.*/
			if(!args.isNull(3))
				newDevice.setStatus(args.getBoolean(3));
			
			/*Estado del reporte por quadrante*/
			if(!args.isNull(7))
				newDevice.setQuadrant(args.getBoolean(7));	

			 /*id usuario*/
			if(!args.isNull(15))
				newDevice.setUserId(args.getInt(15));
			return newDevice;
			
		}
}
