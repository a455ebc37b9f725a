package ve.com.sigis.plugin.servicioLlamada.util;

/**
 * The position report plugin's ServiceUtil, under this plugin's package.
 */
public class ServiceUtil extends ve.com.sigis.plugin.positionReport.util.ServiceUtil {
}
