/*
 * Page-1 start-up action: opens the database, or resets storage through a new DBManager and
 * rethrows if opening fails, then loads the native library and wires up the services through
 * startServices.
 */
package com.ws.up.frame;

import com.mediatek.elian.ElianNative;
import com.ws.up.config.DBManager;

class DbStartTask implements Runnable {
    final CoreData core;

    DbStartTask(CoreData core) {
        this.core = core;
    }

    @Override
    public void run() {

        try {
            core.dbManager.open();
        } catch (Throwable th) {
            new DBManager().reset();

            throw th;
        }

        // - 开启加载对应的so库
        boolean isloadso = ElianNative.LoadLib();
        if (!isloadso) {
            // - false, error.
        }

        core.startServices();
    }
}
