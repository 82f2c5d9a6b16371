/*
 * Four constants naming the left, right, top and bottom edges.
 */
package com.bravinex.android.libs.enums;

public enum DragEdge {
    Left,
    Right,
    Top,
    Bottom
}
