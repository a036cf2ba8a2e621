/*
 * Wraps a program in a Thread registered with ThreadManager under a new random UUID, and the
 * thread calls kill with that UUID once the program returns. create returns null instead of
 * throwing when XKey.IsValid rejects the key.
 */
package com.belvara.xoom.core;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.api.XKey;

import java.util.UUID;

public class iThread {
    private String UID = "";

    private iThread(XKey xKey) throws Exception {
        if(!XKey.IsValid(xKey))
            throw new Exception("");
    }

    public static iThread create(XKey xKey) {
        try {
            return new iThread(xKey);
        } catch (Exception e) {
            return null;
        }
    }

    private String getUID() {
        return UUID.randomUUID().toString();
    }

    public iThread start(Interfaces.iThread program) {
        // Each start replaces UID, and kill reads the field when it runs, so it uses the latest
        // ID.
        UID = getUID();

        ThreadManager.register(UID, new Thread(() -> {
            program.run();
            kill();
        }));

        return this;
    }

    void kill() {
        ThreadManager.kill(UID);
    }
}
