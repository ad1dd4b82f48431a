/*
 * Empty result type with no fields or methods; instances carry no data.
 */
package com.syrodex.yijijia.pub.resultBean;

public class PostPriceResult {
}
