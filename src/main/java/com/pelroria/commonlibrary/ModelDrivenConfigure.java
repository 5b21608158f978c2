/*
 * Lazily creates one shared configuration object. Its init method records the Application and
 * passes it first to the database configuration and then to annotation-based class scanning.
 * getApplication returns null until init has run, so any caller that needs the Application must
 * come after init.
 */
package com.pelroria.commonlibrary;

import android.app.Application;

import com.pelroria.commonlibrary.util.engine.AnnotationUtil;
import com.pelroria.ormlibrary.DataBaseConfigure;

/**
 * @类的名称: ModelDrivenConfigure
 * @类的描述: 模型驱动设置
 */
public class ModelDrivenConfigure {

    private static ModelDrivenConfigure configure;

    private Application application;

    private ModelDrivenConfigure() {

    }

    public static ModelDrivenConfigure getInstance() {
        if (configure == null) {
            synchronized (ModelDrivenConfigure.class) {
                if (configure == null) {
                    configure = new ModelDrivenConfigure();
                }
            }
        }
        return configure;
    }

    public void init(Application application) {
        this.application = application;
        DataBaseConfigure.getInstance().init(application);
        AnnotationUtil.getInstance(application).initAllClass();
    }

    public Application getApplication() {
        return this.application;
    }

}
