/*
 * Tree-node contract: children of the same type, a name, a value and parent values.
 */
package com.pelroria.app_library.entity.inter;

import java.util.List;

public interface ICascadeInfo<T extends ICascadeInfo> {
    List<T> getChildrens();

    String getName();

    String getValue();

    String getPValue();

    String getPValues();
}
