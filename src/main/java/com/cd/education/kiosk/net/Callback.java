/*
 * Contract for model requests. It has one success hook for a single object and one for a list,
 * plus server-error, network-error and an optional progress hook.
 */
package com.cd.education.kiosk.net;

import java.lang.reflect.ParameterizedType;
import java.util.List;

public abstract class Callback<T> {

    public abstract void onSuccess(T t);

    public abstract void onSuccess(List<T> list);

    public abstract void onServerError(int code, String msg);

    public abstract void onHttpError(String msg);

    public void inProgress(float progress) {
    }

    @SuppressWarnings("unchecked")
    public Class<T> getClazz() {
        // Works only when the subclass names a concrete type, as in new
        // Callback<CurrentVersion>(){}, which yields CurrentVersion. A raw subclass fails the
        // ParameterizedType cast.
        return (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
