/*
 * Lazily creates one instance per subclass through reflection and caches it in a static map keyed
 * by class. The method is synchronized, so concurrent first calls still create only one instance.
 */
package com.zenvenex.zhongben.baseframe.base;

import java.util.HashMap;

/**
 * 单例基类，每个子类只创建一个实例
 */
public class Singleton {
    private static final HashMap<Class<?>, Singleton> instances = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T extends Singleton> T getInstance(Class<T> clazz) {
        Singleton instance = instances.get(clazz);
        if (instance == null) {
            try {
                // The subclass needs an accessible no-argument constructor. Any failure is
                // rethrown unchecked and nothing is cached, so the next call tries again.
                instance = clazz.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            instances.put(clazz, instance);
        }
        return (T) instance;
    }
}
