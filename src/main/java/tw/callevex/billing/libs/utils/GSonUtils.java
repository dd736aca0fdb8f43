package tw.callevex.billing.libs.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import tw.callevex.billing.annotation.Exclude;
import tw.callevex.billing.annotation.Ignore;

/**
 * The SDK's one Gson: it leaves out @Exclude fields and the @Ignore fields (back references and
 * screen state of the stored beans).
 */
public class GSonUtils {

    private static final Gson GSON = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getAnnotation(Exclude.class) != null || f.getAnnotation(Ignore.class) != null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Gives null for text that isn't JSON of the type.
     */
    public static <T> T jsonToObject(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            LogUtils.show("GSonUtils", e.toString());
            return null;
        }
    }
}
