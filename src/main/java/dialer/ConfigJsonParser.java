/*
 * Converts dialing settings (DialConfig) and recording settings (RecordStorageConfig) between JSON
 * strings and objects. Each parse method starts from a freshly constructed config and reads every
 * key with a default, so a missing key never fails. It then copies the values in through setters.
 * toJson picks the output shape from the object's runtime type. JSONException is printed and
 * swallowed rather than passed to the caller.
 */
package dialer;

import dialconfig.DialConfig;

import com.kaer.subutil.record.RecordStorageConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置参数解析
 */
public class ConfigJsonParser {
    public static DialConfig parseDialConfig(String json) {
        // If the string is not valid JSON, the JSONObject constructor throws before any setter
        // runs, so the caller receives this default-constructed DialConfig unchanged.
        DialConfig config = new DialConfig();
        try {
            JSONObject jObject = new JSONObject(json);
            String outLineNumber = jObject.optString("outLineNumber", "");
            // A missing or non-numeric value falls back to its default; for example, an absent
            // outLineInterval gives 400 and an absent shortNumberLength gives 4.
            int outLineInterval = jObject.optInt("outLineInterval", 400);
            int flashInterval = jObject.optInt("flashInterval", 400);
            int shortNumberLength = jObject.optInt("shortNumberLength", 4);
            int dialingNumberInterval = jObject.optInt("dialingNumberInterval", 180);
            // The key keeps its underscore spelling; toJson writes the same key, so the value
            // survives a round trip.
            boolean interRegional_Zero = jObject.optBoolean("interRegional_Zero", false);
            String province = jObject.optString("province", "");
            String city = jObject.optString("city", "");
            config.setOutLineNumber(outLineNumber);
            config.setOutLineInterval(outLineInterval);
            config.setFlashInterval(flashInterval);
            config.setShortNumberLength(shortNumberLength);
            config.setDialingNumberInterval(dialingNumberInterval);
            config.setInterRegionalZero(interRegional_Zero);
            config.setProvince(province);
            config.setCity(city);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return config;
    }

    public static RecordStorageConfig parseRecordConfig(String json) {
        RecordStorageConfig config = new RecordStorageConfig();
        try {
            JSONObject jObject = new JSONObject(json);
            // The key is spelled autoRecordinCall with a lowercase "in" and must match the key
            // toJson writes.
            boolean autoRecordinCall = jObject.optBoolean("autoRecordinCall", false);
            // Unlike the recording flag, automatic deletion defaults to true when the key is
            // absent.
            boolean autoDelRecord = jObject.optBoolean("autoDelRecord", true);
            config.setAutoRecordInCall(autoRecordinCall);
            config.setAutoDelRecord(autoDelRecord);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return config;
    }

    /**
     * Serializes by runtime type; any other type, including null, returns null. For
     * RecordStorageConfig it also writes recordDir, which parseRecordConfig does not read back.
     */
    public static String toJson(Object object) {
        if (object instanceof DialConfig) {
            DialConfig config = (DialConfig) object;
            JSONObject json = new JSONObject();
            try {
                json.put("outLineNumber", config.getOutLineNumber());
                json.put("outLineInterval", config.getOutLineInterval());
                json.put("flashInterval", config.getFlashInterval());
                json.put("shortNumberLength", config.getShortNumberLength());
                json.put("dialingNumberInterval", config.getDialingNumberInterval());
                json.put("interRegional_Zero", config.isInterRegionalZero());
                // JSONObject.put with a null value removes the key instead of writing null, so a
                // null province or city comes back from parseDialConfig as the empty-string
                // default.
                json.put("province", config.getProvince());
                json.put("city", config.getCity());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        } else if (object instanceof RecordStorageConfig) {
            RecordStorageConfig config = (RecordStorageConfig) object;
            JSONObject json = new JSONObject();
            try {
                json.put("autoRecordinCall", config.isAutoRecordInCall());
                json.put("autoDelRecord", config.isAutoDelRecord());
                json.put("recordDir", config.getRecordDir());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        } else {
            return null;
        }
    }

}
