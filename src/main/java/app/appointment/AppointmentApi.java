/*
 * Wraps the server's appointment endpoints as static calls that each build a URL from
 * ApiConfig.baseUrl and a fixed path, start from a copy of ApiConfig.commonParams, add the call's
 * own fields and send the request. Two sending styles are mixed. The add, delete, notify, update,
 * count-by-date and one-year query calls go through HttpRequest.sendRequest and report to an
 * ApiCallback. The telephone, time and input queries build an ApiRequest with a response class,
 * add it to ManagerApp's shared Volley queue and attach the caller's success and error listeners.
 * The class keeps no fields, so each call is independent and its result arrives only through the
 * callback or listeners it was given.
 */
package app.appointment;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.valririo.www.android_pad_booking.model.AppointmentStatusCount;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.Appointment;
import cn.valririo.www.mo.AppointmentByPageRespond;
import cn.valririo.www.util.DateUtil;

import com.android.volley.Response;

import api.ApiConfig;
import api.ApiRequest;

import app.session.ApiCallback;
import app.session.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 预约相关API
 */

public class AppointmentApi {


    /**
     * 添加预约
     * @param unNeedSendMsg 是否不发送短信
     */
    public static void addAppointment(Context context ,Appointment appointment, int unNeedSendMsg,ApiCallback callback) {

        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/appointment/addappomient");

        // Copying commonParams into a new HashMap keeps the per-call keys below out of the shared
        // map, so every call starts from the same base set.
        Map<String, Object> params = new HashMap<>(ApiConfig.commonParams);
        // The whole Appointment object goes in under one key, and unNeedSendMsg travels beside it
        // as an int rather than a boolean.
        params.put("appointment", appointment);
        params.put("unNeedSendMsg", unNeedSendMsg);
        // The null argument and the literal 1 are handed to HttpRequest unchanged; each wrapper in
        // this class that uses HttpRequest passes a different literal.
        HttpRequest.sendRequest(url, context, params, null, 1, callback);
    }


    /**
     * 查询客人预约(分页)
     */
    public static void queryAppointmentByTel(String customerTel,int currentPage,int pageSize,Response.Listener<ApiRespondData<AppointmentByPageRespond>> listener, Response.ErrorListener errorListener) {
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/appointment/queryAppointmentByTel");
        Map<String, Object> params = new HashMap<>(ApiConfig.commonParams);
        params.put("customerTel", customerTel);
        // currentPage and pageSize are sent as given with no range check, so zero or negative
        // values reach the request unchanged.
        params.put("currentPage", currentPage);
        params.put("pageSize", pageSize);
        // The response class is given to ApiRequest here, and the endpoint path is passed a second
        // time as the last constructor argument.
        ApiRequest apiRequest = new ApiRequest<>(url, params, AppointmentByPageRespond.class, "pos/v1/appointment/queryAppointmentByTel");
        // Adding the request to the shared Volley queue starts it; this method then returns, and
        // the outcome reaches the caller only through the two listeners.
        ManagerApp.getRequestQueue().add(apiRequest);
        apiRequest.setSuccessListener(listener).setErrorListener(errorListener);
    }

    /**
     * 查询客人预约状态数
     */
    public static void countByCustomerTel(String customerTel, Response.Listener<ApiRespondData<ApiRespondData>> listener, Response.ErrorListener errorListener) {
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl,"pos/v1/appointment/countByCustomerTel");
        Map<String, Object> params = new HashMap<>(ApiConfig.commonParams);
        // Unlike queryAppointmentByTel there is no paging: only customerTel is added to the common
        // parameters.
        params.put("customerTel", customerTel);
        ApiRequest apiRequest = new ApiRequest<>(url, params, AppointmentStatusCount.class, "pos/v1/appointment/countByCustomerTel");
        ManagerApp.getRequestQueue().add(apiRequest);
        apiRequest.setSuccessListener(listener).setErrorListener(errorListener);
    }

    /**
     * 删除预约
     */
    public static void deleteAppointment(Context context, @NonNull Appointment appointment, ApiCallback callback) {
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/appointment/delAppointment");
        Map<String, Object> params = new HashMap<>(ApiConfig.commonParams);
        // The uid is nested under condition rather than sent at top level, and this nested map is
        // itself seeded from commonParams, so condition carries those keys alongside uid.
        Map<String, Object> objectMap = new HashMap<>(ApiConfig.commonParams);
        // appointment is marked @NonNull because getUid is called on it directly; a null here
        // throws NullPointerException before anything is sent.
        objectMap.put("uid", appointment.getUid());
        params.put("condition", objectMap);
        HttpRequest.sendRequest(url, context, params, null, 4, callback);
    }
    /**
     * 预约发送通知信息
     */
    public static void sendAppointmentMsg(Context context, Appointment appointment, ApiCallback callback){
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/appointment/sendAppointmentMsg");
        Map<String, Object> params = new HashMap<>(ApiConfig.commonParams);
        // Only the appointment's uid is sent, under the key appointmentUid; a null appointment
        // throws NullPointerException here even though the parameter is not annotated.
        params.put("appointmentUid",appointment.getUid());
        HttpRequest.sendRequest(url, context, params,null, 13, callback);
    }


    /**
     * 更新预约
     * @param appointment 预约对象
     */
    public static void updateAppointment(Context context, Appointment appointment, ApiCallback callback) {
        String url =ApiConfig.buildUrl(ApiConfig.baseUrl,"pos/v1/appointment/updateAppointment");
        Map<String, Object> params = new HashMap<>(ApiConfig.commonParams);
        // The whole Appointment goes under the key appointment, as in addAppointment, with no
        // separate uid or condition map.
        params.put("appointment", appointment);
        HttpRequest.sendRequest(url, context, params, null, 3, callback);
    }


    /**
     * 按日期统计预约
     */
    public static void countByDate(Context context, String startTime, String endTime, ApiCallback callback) {
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/appointment/countByDate");
        Map<String, Object> params = new HashMap<>(ApiConfig.commonParams);
        // startTime and endTime are passed through as strings with no parsing or ordering check,
        // so an end before the start is sent as is.
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        HttpRequest.sendRequest(url, context, params, null, 6, callback);
    }

    /**
     * 查询从今天起一年内的预约
     */
    public static void queryAppointments(ApiCallback callback) {
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/appointment/queryappointment");
        HashMap<String, Object> params = new HashMap<>(ApiConfig.commonParams);
        HashMap<String,Object> condition=new HashMap<>(3);

        // The start is today's date, normalised by DateUtil, with the time forced to 00:00:00, so
        // the whole current day is included.
        String startDateTime = DateUtil.normalizeDate(DateUtil.getNowString("yyyy-MM-dd")) + " 00:00:00";
        // substring(0, 10) keeps the first ten characters of getDateAfter(365), which must be the
        // date part, and appends the end of that day; a result shorter than ten characters would
        // throw StringIndexOutOfBoundsException.
        String endDateTime = DateUtil.getDateAfter(365).substring(0, 10) + " 23:59:59";


        condition.put("beginDateTime",startDateTime);
        condition.put("endDateTime",endDateTime);
        // timeType is 1 here and in queryAppointmentsByTime, but 2 in queryAppointmentsByInput.
        condition.put("timeType",1);
        params.put("condition",condition);
        // With no Context parameter on this method, the application context from ManagerApp is
        // handed to HttpRequest instead.
        HttpRequest.sendRequest(url, ManagerApp.getContext(), params, null, 0, callback);
    }

    /**
     * 预约查询
     *
     * @param start         开始时间
     * @param end           结束时间
     */
    public static void queryAppointmentsByTime(String start, String end,Response.Listener<ApiRespondData<ApiRespondData>> listener, Response.ErrorListener errorListener) {
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl,"pos/v1/appointment/queryAppointmentV2");
        Map<String, Object> params = new HashMap<>(ApiConfig.commonParams);
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("timeType", 1);
        objectMap.put("beginDateTime" ,start);
        objectMap.put("endDateTime" ,end);
        // These optional filters are put in with null values rather than left out, so the map
        // still contains the keys produceStatus, shipStatus, status and munalInputStr.
        objectMap.put("produceStatus" ,null);
        objectMap.put("shipStatus" ,null);
        objectMap.put("status" ,null);
        objectMap.put("munalInputStr",null);
        params.put("condition", objectMap);
        // Appointment[].class is the response class given to ApiRequest, the same as in
        // queryAppointmentsByInput, which calls the same endpoint.
        ApiRequest apiRequest = new ApiRequest<>(url, params, Appointment[].class, "pos/v1/appointment/queryAppointmentV2");
        ManagerApp.getRequestQueue().add(apiRequest);
        apiRequest.setSuccessListener(listener).setErrorListener(errorListener);
    }

    /**
     * 按输入内容查询预约
     */
    public static void queryAppointmentsByInput(String munalInputStr, Response.Listener<ApiRespondData<ApiRespondData>> listener, Response.ErrorListener errorListener) {
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/appointment/queryAppointmentV2");
        Map<String, Object> params = new HashMap<>(ApiConfig.commonParams);

        Map<String, Object> condition = new HashMap<>();
        condition.put("timeType",2);
        // 查询当前时间前后30天
        String beginDateTime = DateUtil.getDateBefore(30).substring(0,10) + " 00:00:00";
        // Both ends are cut to their first ten characters and padded to whole days, so the window
        // runs from the start of the day 30 days back to the end of the day 30 days ahead, 61
        // calendar days in all.
        String endDateTime = DateUtil.getDateAfter(30).substring(0,10) + " 23:59:59";
        condition.put("beginDateTime",beginDateTime);
        condition.put("endDateTime",endDateTime);
        condition.put("produceStatus",null);
        condition.put("shipStatus",null);
        condition.put("status",null);
        // munalInputStr is added unchecked, so null or empty input is still sent.
        condition.put("munalInputStr",munalInputStr);
        params.put("condition",condition);
        ApiRequest apiRequest = new ApiRequest<>(url, params, Appointment[].class, "pos/v1/appointment/queryAppointmentV2");
        ManagerApp.getRequestQueue().add(apiRequest);
        apiRequest.setSuccessListener(listener).setErrorListener(errorListener);
    }
}
