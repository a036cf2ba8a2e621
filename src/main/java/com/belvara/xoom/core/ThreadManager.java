/*
 * Shared id-to-thread map: register starts a thread under an id, kill forgets it.
 */
package com.belvara.xoom.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The framework's background threads by id: started when registered, dropped when done.
 */
class ThreadManager
{
    private static final Map<String, Thread> threads = new ConcurrentHashMap<>();

    static void register(String uid, Thread thread)
    {
        // Stored before start, so a thread that kills its own id finds its entry; a reused id
        // replaces the older thread's entry.
        threads.put(uid, thread);
        thread.start();
    }

    /**
     * Forgets the thread; when called from another thread than the one registered, interrupts it.
     */
    static void kill(String uid)
    {
        Thread t = threads.remove(uid);
        if (t != null && t != Thread.currentThread())
            t.interrupt();
    }
}
