/*
 * Declares an empty class with no fields or methods.
 */
package com.zenrevo.ydcoo.pop;

public class PopSelectProvinces {

}
