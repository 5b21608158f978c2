/*
 * After a correction report succeeds, shows a thank-you toast and finishes the screen, then still
 * returns the base class's result for this success.
 */
package com.pelroria.module_tiku.ui.extend.model;

import com.pelroria.app_library.ui.extend.base.BaseModelExtend;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;

/**
 * <pre>
 *      @description  : 错题纠错
 * </pre>
 */
public class ErrorCorrectionExtend extends BaseModelExtend {
    @Override
    public boolean onBeforeEventSuccess(BaseRequestMsg requestMsg, String postUrl, int reCode, String reMessage, Object responseInfo, EventMessage eventMessage) {
        showToast("问题已收录，感谢您的反馈！");
        finish();
        return super.onBeforeEventSuccess(requestMsg, postUrl, reCode, reMessage, responseInfo, eventMessage);
    }
}
