/*
 * Reflection-based mapper that fills a new instance from a JSON object by matching declared field
 * names to keys and converting each value by the field's type.
 */
package com.alvetec.ymbs.app.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * JSON 转实体：实体的字段名就是 JSON 的 key
 */
public class Handler_Json {

    /**
     * 把一个 JSON 对象的文本转成 clazz 的实例。
     * 支持 String、int、boolean 及其包装类；
     * JSON 中没有的 key、值为 null 的 key 和其他类型的字段（如 ArrayList）保持默认值。
     */
    public static Object JsonToBean(Class<?> clazz, String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        Object bean;
        try {
            // Needs a no-argument constructor of any visibility; a missing one or a failing call
            // is reported as JSONException.
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (Exception e) {
            throw new JSONException(clazz.getName() + " can not be created: " + e);
        }
        // Only fields declared on clazz itself are read; fields inherited from a superclass keep
        // their defaults.
        for (Field field : clazz.getDeclaredFields()) {
            // 静态字段（如 totalRows）和常量不属于单个实体
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
                continue;
            }
            String key = field.getName();
            if (!jsonObject.has(key) || jsonObject.isNull(key)) {
                continue;
            }
            Object value = getValue(field.getType(), jsonObject, key);
            // Null here means the field's type is not supported.
            if (value == null) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(bean, value);
            } catch (IllegalAccessException e) {
                throw new JSONException(clazz.getName() + "." + key + " can not be set: " + e);
            }
        }
        return bean;
    }

    /**
     * 按字段类型取值；数字和布尔值也可以是字符串，如 "7"、"true"
     */
    private static Object getValue(Class<?> type, JSONObject jsonObject, String key) throws JSONException {
        if (type == String.class) {
            // 数字、布尔值和对象都取其文本
            return jsonObject.getString(key);
        } else if (type == int.class || type == Integer.class) {
            // optInt parses numeric strings and gives 0 for text that is not a number, so
            // {"age":"7"} sets 7 and {"age":"x"} sets 0.
            return jsonObject.optInt(key);
        } else if (type == boolean.class || type == Boolean.class) {
            // optBoolean accepts true or the string "true" in any case; anything else becomes
            // false.
            return jsonObject.optBoolean(key);
        }
        return null;
    }
}
