/*
 * Event message that carries a load text, a toast text, a few flags and optional parts: a request,
 * an activity launch, a dialog, a list dialog, a verification list and a broadcast list. initData
 * resolves the text through the string helper and passes the helpers to each part that is present.
 * initAllParams then passes an entity to those parts so they can fill their params. Call initData
 * first, because ActivityMsg, for one, builds in initData the paramsKeys that its initParam reads
 * later. Verification messages take part only in initData.
 */
package com.pelroria.commonlibrary.entity.engine.event;

import android.text.TextUtils;

import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.commonlibrary.entity.engine.event.config.ActivityMsg;
import com.pelroria.commonlibrary.entity.engine.event.config.BroadCastMessage;
import com.pelroria.commonlibrary.entity.engine.event.config.dialog.DialogMessage;
import com.pelroria.commonlibrary.entity.engine.event.config.dialog.ListDialogMessage;
import com.pelroria.commonlibrary.entity.engine.request.RequestMsg;
import com.pelroria.commonlibrary.entity.engine.verify.VerifyMsg;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.LayoutHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

import java.util.List;

public class BaseEventMessage extends BaseObj {

  private String loadText;

  private String toastMessage;

  private RequestMsg requestMsg;

  private ActivityMsg activityMsg;

  private DialogMessage dialogMessage;

  private ListDialogMessage listDialogMessage;

  private List<VerifyMsg> verifyMsgs;

  private List<BroadCastMessage> broadCastMsgs;

  /**
   * These defaults are set by the field initializers, so they also hold for a message parsed from
   * JSON that leaves a flag out.
   */
  private boolean isVerify = true;

  private boolean isFinish = false;

  private boolean isCancelable = true;

  private boolean isCanceledTouch = true;

  private boolean isCopyContent = false;


  public void initData(StringHelper stringHelper, LayoutHelper layoutHelper, IdHelper idHelper) {
    // A null or empty load text falls back to a fixed "requesting..." string. Any other value goes
    // through stringHelper and is replaced only if the lookup returns non-empty text, so a literal
    // text survives a failed lookup.
    if (EmptyUtils.isEmpty(loadText)) {
      loadText = "正在请求...";
    } else {
      String string = stringHelper.getString(loadText);
      if (EmptyUtils.isNotEmpty(string)) {
        loadText = string;
      }
    }
    // Each part is optional and is skipped when null, so a message can carry any mix of parts.
    if (requestMsg != null) {
      requestMsg.initData(stringHelper, idHelper);
    }
    if (activityMsg != null) {
      activityMsg.initData(stringHelper);
    }
    if (dialogMessage != null) {
      dialogMessage.initData(stringHelper, layoutHelper, idHelper);
    }
    if (listDialogMessage != null) {
      listDialogMessage.initData(stringHelper, layoutHelper, idHelper);
    }
    // Null and empty lists are both skipped, but each element of a non-empty list is called
    // directly and so must not be null.
    if (EmptyUtils.isNotEmpty(verifyMsgs)) {
      for (VerifyMsg verifyMsg : verifyMsgs) {
        verifyMsg.initData(stringHelper);
      }
    }
    if (EmptyUtils.isNotEmpty(broadCastMsgs)) {
      for (BroadCastMessage broadCastMsg : broadCastMsgs) {
        broadCastMsg.initData(stringHelper);
      }
    }

    // Unlike loadText, the toast text has no fallback and is not checked for emptiness first. It
    // is looked up as is and kept unchanged unless the lookup returns non-empty text.
    String string = stringHelper.getString(toastMessage);
    if (!TextUtils.isEmpty(string)) {
      this.toastMessage = string;
    }
  }

  public String getLoadText() {
    return loadText;
  }

  public void setLoadText(String loadText) {
    this.loadText = loadText;
  }

  public String getToastMessage() {
    return toastMessage;
  }

  public void setToastMessage(String toastMessage) {
    this.toastMessage = toastMessage;
  }

  public RequestMsg getRequestMsg() {
    return requestMsg;
  }

  public void setRequestMsg(RequestMsg requestMsg) {
    this.requestMsg = requestMsg;
  }

  public ActivityMsg getActivityMsg() {
    return activityMsg;
  }

  public void setActivityMsg(ActivityMsg activityMsg) {
    this.activityMsg = activityMsg;
  }

  public DialogMessage getDialogMessage() {
    return dialogMessage;
  }

  public void setDialogMessage(DialogMessage dialogMessage) {
    this.dialogMessage = dialogMessage;
  }

  public ListDialogMessage getListDialogMessage() {
    return listDialogMessage;
  }

  public void setListDialogMessage(ListDialogMessage listDialogMessage) {
    this.listDialogMessage = listDialogMessage;
  }

  public List<VerifyMsg> getVerifyMsgs() {
    return verifyMsgs;
  }

  public void setVerifyMsgs(List<VerifyMsg> verifyMsgs) {
    this.verifyMsgs = verifyMsgs;
  }

  public List<BroadCastMessage> getBroadCastMsgs() {
    return broadCastMsgs;
  }

  public void setBroadCastMsgs(List<BroadCastMessage> broadCastMsgs) {
    this.broadCastMsgs = broadCastMsgs;
  }

  public boolean isVerify() {
    return isVerify;
  }

  public void setIsVerify(boolean isVerify) {
    this.isVerify = isVerify;
  }

  public boolean getIsFinish() {
    return isFinish;
  }

  public void setIsFinish(boolean finish) {
    isFinish = finish;
  }

  public boolean isCancelable() {
    return isCancelable;
  }

  public void setIsCancelable(boolean cancelable) {
    isCancelable = cancelable;
  }

  public boolean isCanceledTouch() {
    return isCanceledTouch;
  }

  public void setIsCanceledTouch(boolean canceledTouch) {
    isCanceledTouch = canceledTouch;
  }

  public boolean isCopyContent() {
    return isCopyContent;
  }

  public void setIsCopyContent(boolean copyContent) {
    isCopyContent = copyContent;
  }

  /**
   * Uses the same null checks as initData, but only the request, activity, dialog, list dialog and
   * broadcast parts receive the entity. The verification list, load text and toast text are left
   * as they are.
   */
  public void initAllParams(Object entity) {
    if (requestMsg != null) {
      requestMsg.initAllParams(entity);
    }
    if (activityMsg != null) {
      activityMsg.initParam(entity);
    }
    if (dialogMessage != null) {
      dialogMessage.initAllParams(entity);
    }
    if (listDialogMessage != null) {
      listDialogMessage.initAllParams(entity);
    }
    if (EmptyUtils.isNotEmpty(broadCastMsgs)) {
      for (BroadCastMessage broadCastMsg : broadCastMsgs) {
        broadCastMsg.initParam(entity);
      }
    }
  }

}
