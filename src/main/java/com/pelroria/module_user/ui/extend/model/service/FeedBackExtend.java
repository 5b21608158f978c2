/*
 * After a feedback event succeeds, shows a thank-you toast and closes the screen, then passes the
 * result to the base class.
 */
package com.pelroria.module_user.ui.extend.model.service;

import com.pelroria.app_library.ui.extend.base.BaseModelExtend;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;

public class FeedBackExtend extends BaseModelExtend {

    @Override
    public boolean onBeforeEventSuccess(BaseRequestMsg requestMsg, String method, int requestId, String msg, Object data, EventMessage eventMessage) {
        // Runs for every successful event, since no method name is checked.
        showToast("问题已收录，感谢您的反馈！");
        finish();
        return super.onBeforeEventSuccess(requestMsg, method, requestId, msg, data, eventMessage);
    }
}
