package com.pelroria.commonlibrary.entity.engine.model.listmodel;

/**
 * Where the letter navigation bar of a list model is placed.
 */
public enum LetterViewDisplayPosition {
    TOP, BOTTOM, LEFT, RIGHT
}
