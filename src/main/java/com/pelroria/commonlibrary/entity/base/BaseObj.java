/*
 * Base entity that gives subclasses fastjson conversion, a shallow clone and a deep copy made by a
 * serialization round trip.
 */
package com.pelroria.commonlibrary.entity.base;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class BaseObj implements Cloneable, Serializable {

  /**
   * Uses the runtime subclass's simple name, so each subclass logs under its own name.
   */
  protected final String TAG = getClass().getSimpleName();


  public String toJSON() {
    return JSON.toJSONString(this);
  }

  @SuppressWarnings("unchecked")
  public <T> T fromJson(String json) {
    // Parses into this instance's runtime class, not into T. The cast is unchecked, so a wrong T
    // fails only where the caller assigns the result.
    return (T) JSON.parseObject(json, getClass());
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  @SuppressWarnings("unchecked")
  public <T extends BaseObj> T copyObject() throws IOException, ClassNotFoundException {
    // Writes the whole object graph to bytes and reads it back. Any reachable field that is not
    // Serializable makes writeObject throw an IOException.
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(baos);
    out.writeObject(this);

    ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
    ObjectInputStream in = new ObjectInputStream(bais);
    return (T) in.readObject();
  }

}
