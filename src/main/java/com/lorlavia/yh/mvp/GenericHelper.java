/*
 * Finds a view class's presenter type by reflection on the generic arguments of its superclasses.
 */
package com.lorlavia.yh.mvp;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GenericHelper {

    /**
     * 沿父类向上查找，返回第一个实现了 IPresenter 的泛型实参（即 View 的 Presenter 类型）
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> getPresenterClass(Class<?> viewClass) {
        // Starts with viewClass's own generic superclass and climbs, e.g. for LoginView extends
        // BaseView<LoginPresenter> it returns LoginPresenter if that implements IPresenter. Only
        // plain class arguments are tested, so a parameterized argument is skipped.
        for (Class<?> c = viewClass; c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && IPresenter.class.isAssignableFrom((Class<?>) arg)) {
                        return (Class<T>) arg;
                    }
                }
            }
        }
        // Reached when no superclass up to Object carries a presenter argument.
        throw new IllegalArgumentException("no presenter type on " + viewClass);
    }
}
