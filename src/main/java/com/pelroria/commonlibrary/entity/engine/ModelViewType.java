package com.pelroria.commonlibrary.entity.engine;

/**
 * The kind of model view a ModelDialog builds.
 */
public enum ModelViewType {
    ModelBaseView, TableModelView, ListModelBaseView, MultiPageModelView
}
