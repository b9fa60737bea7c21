/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanroro.biznihon;

public class DataBindingTriggerClass {
}
