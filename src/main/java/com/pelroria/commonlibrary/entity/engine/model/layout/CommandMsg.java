/*
 * Holds the settings of one command button and the request it triggers. initData turns the raw
 * names stored in the fields into usable values: a drawable id for the background, and text for
 * the tag, label and loading label. It then initialises the nested RequestMsg with the same
 * helpers. The initAllParams family is called later with an Intent and only passes that Intent on
 * to the RequestMsg, so each of those methods does nothing when no RequestMsg is set.
 */
package com.pelroria.commonlibrary.entity.engine.model.layout;

import android.content.Intent;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.commonlibrary.entity.engine.request.RequestMsg;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.res.DrawableHelper;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

public class CommandMsg extends BaseObj {
    //命令的内容
    private String commandText;
    /**
     * Text shown while the command is running; initData fills in a built-in default when none is
     * configured.
     */
    private String commandLoadText;


    //是否可用
    private boolean isEnable;
    //tag
    private String commandTag;

    //按钮背景名称
    private String commandBgName;
    //按钮背景的id
    private Integer commandBgId;


    //触发操作结果
    private RequestMsg requestMsg;
    //判断是否隐藏按钮
    private boolean isHideBtn;

    /**
     * Run this before the getters are used for display. It replaces commandBgId, commandTag,
     * commandText and commandLoadText in place with resolved values, so only commandBgName keeps
     * its raw form afterwards.
     */
    public void initData(DrawableHelper drawableHelper, StringHelper stringHelper, IdHelper idHelper) {
        // The background id is always recomputed from commandBgName, which discards any id set
        // earlier through setCommandBgId. When the lookup gives an empty result, the library's own
        // command_btn_bg drawable is used instead.
        this.commandBgId = drawableHelper.getDrawId(commandBgName);
        if (EmptyUtils.isEmpty(commandBgId)) {
            commandBgId = R.drawable.command_btn_bg;
        }

        this.commandTag = stringHelper.getStringText(commandTag);
        this.commandText = stringHelper.getStringText(commandText);
        // An empty loading text falls back to the fixed default string below and does not go
        // through the StringHelper.
        if (EmptyUtils.isNotEmpty(commandLoadText)) {
            this.setCommandLoadText(stringHelper.getStringText(commandLoadText));
        } else {
            this.setCommandLoadText("正在提交...");
        }

        // The RequestMsg is optional, and it receives only the string and id helpers, not the
        // drawable helper.
        if (requestMsg != null) {
            this.requestMsg.initData(stringHelper, idHelper);
        }
    }

    public String getCommandText() {
        return commandText;
    }

    public void setCommandText(String commandText) {
        this.commandText = commandText;
    }

    public String getCommandLoadText() {
        return commandLoadText;
    }

    public void setCommandLoadText(String commandLoadText) {
        this.commandLoadText = commandLoadText;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public boolean isHideBtn() {
        return isHideBtn;
    }

    public void setHideBtn(boolean hideBtn) {
        isHideBtn = hideBtn;
    }

    public String getCommandTag() {
        return commandTag;
    }

    public void setCommandTag(String commandTag) {
        this.commandTag = commandTag;
    }

    public String getCommandBgName() {
        return commandBgName;
    }

    public void setCommandBgName(String commandBgName) {
        this.commandBgName = commandBgName;
    }

    public Integer getCommandBgId() {
        return commandBgId;
    }

    public void setCommandBgId(Integer commandBgId) {
        this.commandBgId = commandBgId;
    }

    public RequestMsg getRequestMsg() {
        return requestMsg;
    }

    public void setRequestMsg(RequestMsg requestMsg) {
        this.requestMsg = requestMsg;
    }

    /**
     * Passes the Intent to the RequestMsg in a fixed order: replace params, request params,
     * operation params, then headers. A command without a RequestMsg ignores the Intent.
     */
    public void initAllParams(Intent intent) {
        initReplaceParam(intent);
        initRequestParam(intent);
        initOperationParams(intent);
        initRequestHeaders(intent);
    }

    public void initReplaceParam(Intent intent) {
        if (requestMsg != null) {
            requestMsg.initReplaceParam(intent);
        }
    }

    public void initRequestParam(Intent intent) {
        if (requestMsg != null) {
            requestMsg.initRequestParam(intent);
        }
    }

    public void initRequestHeaders(Intent intent) {
        if (requestMsg != null) {
            requestMsg.initRequestHeaders(intent);
        }
    }

    public void initOperationParams(Intent intent) {
        if (requestMsg != null) {
            requestMsg.initOperationParams(intent);
        }
    }
}
