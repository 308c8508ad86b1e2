/*
 * Provides one shared Jackson 1.x ObjectMapper and static helpers that turn JSON text into
 * entities, entity lists or single values, and turn objects back into JSON. Every helper gets the
 * mapper through Instance(), which builds and configures it on the first call and then reuses it.
 * The ByNode variants walk a chain of field names from the root: GetNodeString writes the reached
 * subtree back out as JSON, and that text is then parsed into the target type. On an IOException
 * each method prints the stack trace and returns its starting value: null for objects and 0 for
 * ints.
 */
package com.zennerel.zxy.tools;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.type.JavaType;

public class FJackson {

    /**
     * Holds the single mapper that Instance() creates on demand; it stays null until the first
     * helper call.
     */
    static ObjectMapper mapper;

    public static ObjectMapper Instance() {

        if (FJackson.mapper == null) {

            FJackson.mapper = new ObjectMapper();

            // Date fields are written and parsed with this year-month-day pattern, so any
            // time-of-day part is dropped.
            FJackson.mapper.setDateFormat(new SimpleDateFormat("yyyy-MM-dd"));

            // With timestamps turned off, Date values are written with the date format above
            // instead of as epoch milliseconds.
            FJackson.mapper.configure(SerializationConfig.Feature.WRITE_DATES_AS_TIMESTAMPS, false);
            // JSON fields that have no matching property on the target class are skipped instead
            // of making the parse fail.
            FJackson.mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        }

        return FJackson.mapper;
    }

    /**
     * 将Json数据转换成Entity类
     *
     * @param content
     * @param classT
     *            :类名称
     */
    public static <T> T ToEntity(String content, Class<T> classT) {

        // Stays null when the content cannot be read, so callers must check the result for null.
        T result = null;

        try {
            result = Instance().readValue(content, classT);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * 将Json数据转换成List<Entity>
     *
     * @param content
     * @param classT
     *            :类名称
     */
    public static <T> List<T> ToEntityS(String content, Class<T> classT) {

        List<T> result = null;

        try {
            // The element type is built explicitly because List.class alone would make Jackson
            // fill the list with maps instead of classT objects.
            JavaType javaType = Instance().getTypeFactory().constructParametricType(List.class, classT);
            result = Instance().readValue(content, javaType);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * 将json对象的节点item，转换成Entity类
     *
     * @param content
     * @param classT
     *            ：类名称
     * @param path
     *            :节点路径
     */
    public static <T> T ToEntityByNode(String content, Class<T> classT, String... path) {

        T result = null;

        try {
            // The subtree found by GetNodeString is turned into JSON text and then parsed a second
            // time into classT.
            result = Instance().readValue(GetNodeString(content, path), classT);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * 将json对象的节点item，转换成List<Entity>
     *
     * @param content
     * @param classT
     *            ：类名称
     * @param path
     *            :节点路径
     */
    public static <T> List<T> ToEntitySByNode(String content, Class<T> classT, String... path) {

        List<T> result = null;

        try {
            JavaType javaType = Instance().getTypeFactory().constructParametricType(List.class, classT);
            result = Instance().readValue(GetNodeString(content, path), javaType);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;

    }

    public static String GetNodeStringValue(String content, String... path) {

        String result = null;

        try {
            JsonNode jsonNode = Instance().readTree(content);

            for (String p : path) {
                // path() gives a missing-node object rather than null for an absent key, so a
                // wrong path never throws here. For example, path "data", "list" on
                // {"data":{"list":[1]}} reaches the array.
                jsonNode = jsonNode.path(p);
            }

            // getTextValue yields null unless the reached node is a JSON string.
            result = jsonNode.getTextValue();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;

    }

    public static int GetNodeIntValue(String content, String... path) {

        int result = 0;

        try {
            JsonNode jsonNode = Instance().readTree(content);

            for (String p : path) {
                jsonNode = jsonNode.path(p);
            }

            // A node that is not a number, including a missing one, gives 0 here, so 0 can also
            // mean the field was not found.
            result = jsonNode.getIntValue();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * 获取一个json对象的节点的字符串
     *
     * @param content
     * @param path
     *            :节点路径
     */
    public static String GetNodeString(String content, String... path) {

        String result = null;

        try {
            JsonNode jsonNode = Instance().readTree(content);

            for (String p : path) {
                jsonNode = jsonNode.path(p);
            }

            // Concatenating with an empty string calls the node's toString, which writes the
            // subtree as JSON text for the ByNode parsers.
            result = jsonNode + "";
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * 将类转换为Json字符串
     *
     * @param obj
     *
     */
    public static String ToJSon(Object obj) {

        String result = null;

        try {
            result = Instance().writeValueAsString(obj);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;

    }

}
