/*
 * Gives AbstractUmengListener a concrete subclass that adds no behavior of its own.
 */
package com.pelroria.app_library.data;

import com.pelroria.umenglibrary.impl.AbstractUmengListener;

public class UmengListener extends AbstractUmengListener {

}
