package com.bririvo.qinghai.shangcheng2qi.bean;

/**
 * A mall order; the order screens only declare lists of it and keep their orders as PathMaps.
 */
public class Order {
}
