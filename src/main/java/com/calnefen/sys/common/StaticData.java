/*
 * Declares an empty public class with no fields or methods.
 */
package com.calnefen.sys.common;

public class StaticData
{
}
