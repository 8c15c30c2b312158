/*
 * Turns a JSON response string into an instance of the subclass's type argument and passes it to
 * onSuccess(T). T is read from the generic superclass and created with its no-argument
 * constructor. Matching top-level keys are copied into T's public non-static fields. Any exception
 * on the way goes to onFailure instead.
 */
package com.alleto.messagehospital.Utils.HttpUtils.netFram;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;

/**
 * 返回POST结果BEAN对象：把返回的JSON按T的公有字段转成T（如ServerBackMessage），
 * 交给onSuccess(T)。须以匿名子类写出T，如 new HttpCallback&lt;ServerBackMessage&gt;(){...}。
 */
public abstract class HttpCallback<T> implements ICallback {

    @Override
    public void onSuccess(String result) {
        T bean;
        try {
            // Works only when the subclass fixes T directly, as in new HttpCallback<Foo>(){};
            // otherwise the cast throws and the failure path is taken.
            Class<?> clz = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            JSONObject jobj = new JSONObject(result);
            // Needs an accessible no-argument constructor, otherwise newInstance throws and
            // onFailure is called.
            Object obj = clz.newInstance();
            for (Field field : clz.getFields()) {
                // Fields whose names are absent from the JSON keep the values the constructor gave
                // them.
                if (Modifier.isStatic(field.getModifiers()) || !jobj.has(field.getName())) {
                    continue;
                }
                Class<?> type = field.getType();
                // Only boolean, int, long, double and String fields are filled, and fields of any
                // other type are left alone. The opt calls coerce values, so the string "5" fills
                // an int field with 5.
                if (type == boolean.class) {
                    field.setBoolean(obj, jobj.optBoolean(field.getName()));
                } else if (type == int.class) {
                    field.setInt(obj, jobj.optInt(field.getName()));
                } else if (type == long.class) {
                    field.setLong(obj, jobj.optLong(field.getName()));
                } else if (type == double.class) {
                    field.setDouble(obj, jobj.optDouble(field.getName()));
                } else if (type == String.class) {
                    // 对象或数组以JSON文本保存
                    field.set(obj, jobj.optString(field.getName()));
                }
            }
            bean = (T) obj;
        } catch (Exception e) {
            // The parse failure is reported with the exception text, and onSuccess(T) is not
            // called.
            onFailure("数据解析失败：" + e);
            return;
        }
        onSuccess(bean);
    }

    /**
     * 返回结果转成的对象
     */
    public abstract void onSuccess(T result);
}
