/*
 * An empty class with no fields or methods of its own.
 */
package com.ralmefen.digi.iserveffi.entity;

public class NewsComment {
}
