package com.pelroria.commonlibrary.entity.engine;

/**
 * Key events that activities hand on to CommonModelView.onKey.
 */
public enum KeyEventConstant {
    onKeyDown, onKeyUp, onKeyLongPress, onKeyMultiple, onKeyShortcut
}
