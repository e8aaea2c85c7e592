/*
 * Walks up a LifecycleComponent class's superclass chain and returns the first ViewModel subclass
 * given as a generic type argument, e.g. HomeViewModel.class for a class extending a base declared
 * with HomeViewModel. No match, or an abstract match, raises IllegalStateException.
 */
package com.quavivex.app.common.base.h;

import androidx.lifecycle.ViewModel;

import com.quavivex.app.common.base.e.LifecycleComponent;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ViewModelFinder {

    @SuppressWarnings("unchecked")
    public static <VM extends ViewModel> Class<VM> findViewModelClass(Class<? extends LifecycleComponent> clazz) {
        if (clazz == null) throw new IllegalArgumentException("clazz is null");
        Class<VM> result = null;
        Class<?> lookupClass = clazz;
        do {
            // Unlike getSuperclass, this keeps the type arguments of the extends clause; a plain
            // superclass is not a ParameterizedType and is skipped.
            final Type superclass = lookupClass.getGenericSuperclass();
            if (superclass instanceof ParameterizedType) {
                final Type[] types = ((ParameterizedType) superclass).getActualTypeArguments();
                for (final Type type : types) {
                    if (ViewModel.class.isAssignableFrom((Class<?>)type)) {
                        if (Modifier.isAbstract(((Class<?>) type).getModifiers())) {
                            throw new IllegalStateException("ViewModel class should not be abstract class. please check it: " + (((Class<?>) type).getName()));
                        }
                        result = (Class<VM>)type;
                        // break leaves only the for loop; the now non-null result ends the
                        // do-while.
                        break;
                    }
                }
            }
            lookupClass = lookupClass.getSuperclass();
        } while (result == null && lookupClass != null);
        if (result == null) {
            throw new IllegalStateException("Find ViewModel class failure!!");
        }
        return result;
    }

}
