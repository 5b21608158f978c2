/*
 * Single callback run once the consent and permission flow in ProtocolDialog has finished.
 */
package com.pelroria.app_library.ui.view.dialog.inter;

public interface OnProtocolListener {
    void callback();
}
