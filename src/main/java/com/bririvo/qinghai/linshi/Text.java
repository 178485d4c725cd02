/*
 * Declares an empty class with no fields or methods.
 */
package com.bririvo.qinghai.linshi;

public class Text {
}
