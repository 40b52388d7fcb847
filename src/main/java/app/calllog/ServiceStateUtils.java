/*
 * Reads a state code from a ServiceState that may be null, treating null as out of service.
 */
package app.calllog;

import android.telephony.ServiceState;

public class ServiceStateUtils {

    /**
     * 无ServiceState时视为不在服务区
     *
     * @param serviceState
     * @return
     */
    public static int getServiceStateCode(ServiceState serviceState) {
        if (serviceState == null) {
            return ServiceState.STATE_OUT_OF_SERVICE;
        }
        return serviceState.getState();

    }


    /**
     * 直接从ServiceState 获取，不用反射等
     *
     * @param serviceState
     * @return
     */
    public static boolean isInService(ServiceState serviceState) {
        if (serviceState == null) {
            return false;
        }
        int state = getServiceStateCode(serviceState);
        // Power-off, out-of-service and emergency-only all count as not in service;
        // STATE_IN_SERVICE or any other code counts as in service.
        return state != ServiceState.STATE_POWER_OFF && state != ServiceState.STATE_OUT_OF_SERVICE && state != ServiceState.STATE_EMERGENCY_ONLY;
    }

}
