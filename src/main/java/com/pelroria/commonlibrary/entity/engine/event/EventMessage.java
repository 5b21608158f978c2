/*
 * Event message tied to a view. It adds a view id looked up from idName, a tag, an event type
 * string and a click tag, all resolved on top of the inherited initData.
 */
package com.pelroria.commonlibrary.entity.engine.event;

import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.LayoutHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

public class EventMessage extends BaseEventMessage {


  private Integer id;

  private String tag;

  private String idName;

  private String eventType;

  private String clickTag;


  /**
   * The helper parameters come in a different order from the inherited initData, so this is an
   * overload, not an override. A caller that uses the inherited order gets no id lookup and no
   * clickTag resolution.
   */
  public void initData(StringHelper stringHelper, IdHelper idHelper, LayoutHelper layoutHelper) {
    super.initData(stringHelper, layoutHelper, idHelper);
    // The id is looked up from idName each time, which overwrites any value given through setId.
    this.id = idHelper.getIdByName(idName, IdHelper.ResType.id);
    clickTag = stringHelper.getStringText(clickTag);
  }

  public int getViewId() {
    // Returns 0 when no id was resolved, for example when idName is unset or was never looked up.
    return id != null ? id.intValue() : 0;
  }

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getTag() {
    return tag;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public String getIdName() {
    return idName;
  }

  public void setIdName(String idName) {
    this.idName = idName;
  }

  public String getEventType() {
    return eventType;
  }

  public void setEventType(String eventType) {
    this.eventType = eventType;
  }

  public String getClickTag() {
    return clickTag;
  }

  public void setClickTag(String clickTag) {
    this.clickTag = clickTag;
  }

}
