/*
 * Declares an empty public class with no fields or methods.
 */
package com.bririvo.qinghai.benqutongzhi;

public class Bengqutongzhi {
}
