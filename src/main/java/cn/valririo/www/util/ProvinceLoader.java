package cn.valririo.www.util;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import cn.valririo.www.mo.Province;

/** The provinces with their cities and counties, from the app's province.json asset. */
public class ProvinceLoader {

    public static final String ASSET = "province.json";

    /** The provinces in the asset's order; empty when the app carries no province list. */
    public static ArrayList<Province> load(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(ASSET), StandardCharsets.UTF_8)) {
            ArrayList<Province> provinces = JsonUtil.getGson().fromJson(reader, new TypeToken<ArrayList<Province>>() {}.getType());
            return provinces != null ? provinces : new ArrayList<>();
        } catch (java.io.IOException e) {
            return new ArrayList<>();
        }
    }

    /** The address as one printed line: line breaks and the blanks around it removed, null as empty. */
    public static String formatAddress(String address) {
        return address == null ? "" : address.replaceAll("\\s*[\\r\\n]+\\s*", "").trim();
    }
}
