/*
 * Holds one process-wide instance that records the Application and, on init, asks
 * OrmDatabaseManager for its writable database so the database is opened up front.
 */
package com.pelroria.ormlibrary;

import android.app.Application;

import com.pelroria.ormlibrary.db.OrmDatabaseManager;

public class DataBaseConfigure {
    private Application application;

    private static DataBaseConfigure configure;

    private DataBaseConfigure() {
        super();
    }

    /**
     * Double-checked locking creates the instance once, on the first call.
     */
    public static DataBaseConfigure getInstance() {
        if (configure == null) {
            synchronized (DataBaseConfigure.class) {
                if (configure == null) {
                    configure = new DataBaseConfigure();
                }
            }
        }
        return configure;
    }

    public void init(Application app) {
        this.application = app;
        OrmDatabaseManager dataBaseManager = OrmDatabaseManager.getInstance();
        if (dataBaseManager != null) {
            dataBaseManager.getWritableDatabase();
        }
    }

    /**
     * Returns null until init has been called.
     */
    public Application getApplication() {
        return application;
    }
}
