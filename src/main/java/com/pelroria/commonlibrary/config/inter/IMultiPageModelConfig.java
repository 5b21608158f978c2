package com.pelroria.commonlibrary.config.inter;

import com.pelroria.commonlibrary.config.inter.base.IBaseModelViewConfig;

/**
 * Views of multi-page screens; the class is named by the multipageview_extend meta-data.
 */
public interface IMultiPageModelConfig extends IBaseModelViewConfig {
}
