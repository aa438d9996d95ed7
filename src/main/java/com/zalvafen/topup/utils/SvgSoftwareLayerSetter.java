/*
 * Declares a class with no fields or methods.
 */
package com.zalvafen.topup.utils;

public class SvgSoftwareLayerSetter {
}
