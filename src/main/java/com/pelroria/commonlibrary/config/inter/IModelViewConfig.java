package com.pelroria.commonlibrary.config.inter;

import com.pelroria.commonlibrary.config.inter.base.IBaseModelViewConfig;

/**
 * Views of model (ModelBaseView) screens; the class is named by the modelview_extend meta-data.
 */
public interface IModelViewConfig extends IBaseModelViewConfig {
}
