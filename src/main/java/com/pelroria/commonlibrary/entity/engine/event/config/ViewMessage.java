/*
 * Builds a View by reflection from a class given by name, passing JSON params to it. initData
 * rewrites params, loads the class, applies system replacements and then records the substitution
 * keys. initParam fills params from an entity. initView creates the view, initializes it with
 * params and can attach it to a multi-page model view at a given position. Any failure while
 * building the view is logged, and initView returns null.
 */
package com.pelroria.commonlibrary.entity.engine.event.config;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.commonlibrary.ui.view.engineview.multipagemodel.MultiPageModelView;
import com.pelroria.commonlibrary.ui.view.inter.multipage.IMultiPageView;
import com.pelroria.commonlibrary.util.RegexHelper;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.res.StringHelper;

import java.lang.reflect.Constructor;

public class ViewMessage extends BaseObj {

  private JSONObject params;
  private JSONObject paramsKeys;

  private String paramsModelName;

  private Class viewClass;

  private String viewClassName;


  public void initData(StringHelper stringHelper) {
    try {
      RegexHelper.replaceJSONByRawName(paramsModelName, params);
      if (EmptyUtils.isNotEmpty(viewClassName)) {
        viewClassName = stringHelper.getStringText(viewClassName);
        viewClass = Class.forName(viewClassName);
      }
    } catch (Exception e) {
    }
    RegexHelper.replaceSys(params);
    // Computed after replaceSys, as in FragmentMsg. Unlike the other messages, the resulting keys
    // can be read and replaced through the accessors below.
    paramsKeys = RegexHelper.getReplaceKeys(params);
  }

  public JSONObject getParams() {
    return params;
  }

  public void setParams(JSONObject params) {
    this.params = params;
  }

  public Class getViewClass() {
    return viewClass;
  }

  public void setViewClass(Class viewClass) {
    this.viewClass = viewClass;
  }

  public String getViewClassName() {
    return viewClassName;
  }

  public void setViewClassName(String viewClassName) {
    this.viewClassName = viewClassName;
  }

  public JSONObject getParamsKeys() {
    return paramsKeys;
  }

  public void setParamsKeys(JSONObject paramsKeys) {
    this.paramsKeys = paramsKeys;
  }

  public String getParamsModelName() {
    return paramsModelName;
  }

  public void setParamsModelName(String paramsModelName) {
    this.paramsModelName = paramsModelName;
  }

  public void initParam(Object entity) {
    RegexHelper.replace(params, paramsKeys, entity);
  }

  public View initView(Context context) {
    // Passes a null model view, so the view is built and initialized but not attached.
    return initView(context, null, 0);
  }

  public View initView(Context context, MultiPageModelView baseModelView, int position) {
    try {
      // The class needs a public constructor that takes exactly a Context, and it must be both an
      // IMultiPageView and a View. A null viewClass, a missing constructor or a failed cast all
      // end in the catch below.
      Constructor constructor = getViewClass().getConstructor(Context.class);
      IMultiPageView multiPageView = (IMultiPageView) constructor.newInstance(context);
      // The view is initialized with params before it is attached, so it has its data by the time
      // the model view and position are set.
      multiPageView.initView(getParams());
      if (baseModelView != null) {
        multiPageView.initMultiPageModelView(baseModelView, position);
      }
      return (View) multiPageView;
    } catch (Exception e) {
      LogUtils.e(TAG, e);
      return null;
    }
  }

}
