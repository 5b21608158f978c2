/*
 * Describes one screen model built from three lists (verification rules, command buttons and view
 * data entries) plus two scrolling flags. initData first runs the base class initialisation, then
 * walks each list in that order and hands each element only the helpers it needs. Lists that
 * EmptyUtils reports as empty are skipped, so a model with no commands or no views still
 * initialises its other parts.
 */
package com.pelroria.commonlibrary.entity.engine.model.layout;

import com.pelroria.commonlibrary.entity.engine.model.base.BaseModelMsg;
import com.pelroria.commonlibrary.entity.engine.verify.VerifyMsg;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.res.DrawableHelper;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.LayoutHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

import java.util.List;

public class ModelMessage extends BaseModelMsg {
    private List<VerifyMsg> verifyMsgs;
    private List<CommandMsg> commandMsgs;

    private List<ViewDataMsg> viewDataMsgs;
    private boolean isScrollView;


    //是否显示滚动条
    private boolean isShowVerticalScrollBar;

    /**
     * 构造初始化
     *
     */
    public ModelMessage() {
        // By default the content is placed in a scroll view with its vertical scroll bar hidden;
        // the setters can change either flag.
        this.isScrollView = true;
        this.isShowVerticalScrollBar = false;
    }

    //构造初始化数据
    public void initData(StringHelper stringHelper, DrawableHelper drawableHelper, LayoutHelper layoutHelper, IdHelper idHelper) {
        // The base fields are initialised before the children. The base method takes its helpers
        // in a different order from this method's signature: strings, ids, then layouts.
        super.initData(stringHelper, idHelper, layoutHelper);
        if (EmptyUtils.isNotEmpty(verifyMsgs)) {
            for (VerifyMsg verifyMsg : verifyMsgs) {
                // Verification entries receive only the StringHelper.
                verifyMsg.initData(stringHelper);
            }
        }
        if (EmptyUtils.isNotEmpty(commandMsgs)) {
            for (CommandMsg commandMsg : commandMsgs) {
                // Each CommandMsg resolves its background, its texts and its nested request here.
                commandMsg.initData(drawableHelper, stringHelper, idHelper);
            }
        }
        if (EmptyUtils.isNotEmpty(viewDataMsgs)) {
            for (ViewDataMsg viewDataMsg : viewDataMsgs) {
                // View entries need the layout helper to turn layout names into ids.
                viewDataMsg.initData(layoutHelper, stringHelper);
            }
        }
    }

    public List<VerifyMsg> getVerifyMsgs() {
        return verifyMsgs;
    }

    public void setVerifyMsgs(List<VerifyMsg> verifyMsgs) {
        this.verifyMsgs = verifyMsgs;
    }

    public List<CommandMsg> getCommandMsgs() {
        return commandMsgs;
    }

    public void setCommandMsgs(List<CommandMsg> commandMsgs) {
        this.commandMsgs = commandMsgs;
    }

    public List<ViewDataMsg> getViewDataMsgs() {
        return viewDataMsgs;
    }

    public void setViewDataMsgs(List<ViewDataMsg> viewDataMsgs) {
        this.viewDataMsgs = viewDataMsgs;
    }

    public boolean isScrollView() {
        return isScrollView;
    }

    public void setIsScrollView(boolean scrollView) {
        isScrollView = scrollView;
    }

    public boolean isShowVerticalScrollBar() {
        return isShowVerticalScrollBar;
    }

    public void setIsShowVerticalScrollBar(boolean showVerticalScrollBar) {
        isShowVerticalScrollBar = showVerticalScrollBar;
    }
}
