/*
 * Declares an empty public class with no fields or methods.
 */
package cn.teldafen.shouxue;

public class Organ {
}
