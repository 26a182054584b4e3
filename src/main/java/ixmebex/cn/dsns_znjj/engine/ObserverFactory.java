/*
 * Holds one EngineSubject, created when the class loads, and returns that same instance to every
 * caller.
 */
package ixmebex.cn.dsns_znjj.engine;

public class ObserverFactory {
    private static ObjectSubject s_ObjectSubject = new ObjectSubject();

    public static EngineSubject objectSubject() {
        return s_ObjectSubject;
    }

    static class ObjectSubject extends EngineSubject {
    }
}
