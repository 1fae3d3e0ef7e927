/*
 * Empty class with no members; it adds nothing beyond Object.
 */
package com.calnefen.sys.tools;

public class DefaultInitControlImp {
}
