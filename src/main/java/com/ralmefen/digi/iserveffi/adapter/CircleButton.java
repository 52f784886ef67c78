/*
 * Declares a class in the adapter package with no members of its own.
 */
package com.ralmefen.digi.iserveffi.adapter;

public class CircleButton {
}
