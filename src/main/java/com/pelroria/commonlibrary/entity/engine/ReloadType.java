package com.pelroria.commonlibrary.entity.engine;

/**
 * Which state of the reload view was clicked: no data, no network, request error, or other.
 */
public enum ReloadType {
    OTHER, NOTDATA, NOTNETWORK, REQUESTERROR
}
