/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.calnefen.sys.tools;

public class StartThread {
}
