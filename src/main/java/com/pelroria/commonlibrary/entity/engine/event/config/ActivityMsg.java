/*
 * Describes an activity launch: a target class given by name, a JSON params object and an optional
 * request code. initData rewrites params from paramsModelName, resolves and loads the class,
 * records the substitution keys and applies system replacements. initParam fills params from an
 * entity using those keys. start passes params to the ActivityUtils helper and launches the
 * activity. Calls should follow that order, since initParam reads the keys that initData stores.
 */
package com.pelroria.commonlibrary.entity.engine.event.config;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.commonlibrary.util.ActivityUtils;
import com.pelroria.commonlibrary.util.RegexHelper;
import com.pelroria.utillibrary.util.ActivityHelper;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.res.StringHelper;

public class ActivityMsg extends BaseObj {

  private JSONObject params;
  private JSONObject paramsKeys;

  private Integer requestCode;
  private String paramsModelName;

  /**
   * Stays null until initData loads the class. While it is null, start returns without doing
   * anything.
   */
  private Class activityClass;

  private String activityClassName;


  /**
   * Any exception in the try block is only logged. If the class lookup fails, activityClass stays
   * null and paramsKeys stays unset, but replaceSys still runs.
   */
  public void initData(StringHelper stringHelper) {
    try {
      RegexHelper.replaceJSONByRawName(paramsModelName, params);
      if (EmptyUtils.isNotEmpty(activityClassName)) {
        // The class name itself goes through the string helper before it is loaded, so it can be
        // given indirectly.
        activityClassName = stringHelper.getStringText(activityClassName);
        activityClass = Class.forName(activityClassName);
      }
      // The keys are taken before replaceSys runs below, so they reflect params before system
      // replacement. FragmentMsg and ViewMessage do these two steps in the opposite order.
      paramsKeys = RegexHelper.getReplaceKeys(params);
    } catch (Exception e) {
      LogUtils.e(e.getMessage());
    }
    RegexHelper.replaceSys(params);
  }

  public JSONObject getParams() {
    return params;
  }

  public void setParams(JSONObject params) {
    this.params = params;
  }

  public Integer getRequestCode() {
    return requestCode;
  }

  public void setRequestCode(Integer requestCode) {
    this.requestCode = requestCode;
  }

  public Class getActivityClass() {
    return activityClass;
  }

  public void setActivityClass(Class activityClass) {
    this.activityClass = activityClass;
  }

  public String getActivityClassName() {
    return activityClassName;
  }

  public void setActivityClassName(String activityClassName) {
    this.activityClassName = activityClassName;
  }

  public String getParamsModelName() {
    return paramsModelName;
  }

  public void setParamsModelName(String paramsModelName) {
    this.paramsModelName = paramsModelName;
  }

  public void initParam(Object entity) {
    // Reads paramsKeys, which stays null until initData has completed that step.
    RegexHelper.replace(params, paramsKeys, entity);
  }


  public void start(Context context) {
    if (getActivityClass() == null) {
      return;
    }
    ActivityHelper activityHelper = ActivityUtils.init(context, getActivityClass()).putIntent(params);
    // With a request code, the launch goes through start(int). Without one, plain start() is used.
    if (getRequestCode() != null) {
      activityHelper.start(getRequestCode().intValue());
    } else {
      activityHelper.start();
    }
  }

}
