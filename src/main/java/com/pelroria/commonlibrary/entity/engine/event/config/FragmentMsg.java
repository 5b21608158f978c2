/*
 * Describes a fragment to build: a class given by name, JSON params and a request code. initData
 * follows the same steps as ActivityMsg, but it runs replaceSys before it computes paramsKeys, so
 * the keys are taken after system replacement. initParam fills params from an entity. start builds
 * the fragment through FragmentUtils with params as its bundle. The request code is stored and
 * exposed, but start does not use it.
 */
package com.pelroria.commonlibrary.entity.engine.event.config;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.commonlibrary.util.FragmentUtils;
import com.pelroria.commonlibrary.util.RegexHelper;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.res.StringHelper;

public class FragmentMsg extends BaseObj {

  private JSONObject params;
  private JSONObject paramsKeys;

  private Integer requestCode;
  private String paramsModelName;

  private Class fragmentClass;

  private String fragmentClassName;


  public void initData(StringHelper stringHelper) {
    try {
      RegexHelper.replaceJSONByRawName(paramsModelName, params);
      if (EmptyUtils.isNotEmpty(fragmentClassName)) {
        fragmentClassName = stringHelper.getStringText(fragmentClassName);
        fragmentClass = Class.forName(fragmentClassName);
      }
    } catch (Exception e) {
    }
    RegexHelper.replaceSys(params);
    // This call is outside the try, so any exception it throws reaches the caller.
    paramsKeys = RegexHelper.getReplaceKeys(params);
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

  public Class getFragmentClass() {
    return fragmentClass;
  }

  public void setFragmentClass(Class fragmentClass) {
    this.fragmentClass = fragmentClass;
  }

  public String getFragmentClassName() {
    return fragmentClassName;
  }

  public void setFragmentClassName(String fragmentClassName) {
    this.fragmentClassName = fragmentClassName;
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

  public Fragment start() {
    // Returns null when the class was never resolved, so callers must check the result.
    if (getFragmentClass() == null) {
      return null;
    }
    return FragmentUtils.init(getFragmentClass()).putBundle(params).start();
  }

}
