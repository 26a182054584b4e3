package ixmebex.cn.dsns_znjj.utils.serializable;

import java.io.Serializable;

/**
 * Wraps a value as a Serializable event (EventBus, Intent extras); the type parameter tells
 * subscribers apart, e.g. the TV-channel reply (PID 41) is posted as SerializableObject<String>.
 */
public class SerializableObject<T extends Serializable> implements Serializable {
    private final T object;

    public SerializableObject(T object) {
        this.object = object;
    }

    public T getObject() {
        return object;
    }
}
