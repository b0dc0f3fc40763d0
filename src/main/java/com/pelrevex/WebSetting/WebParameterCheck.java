/*
 * Declares an empty public class with no fields or methods.
 */
package com.pelrevex.WebSetting;

public class WebParameterCheck {
}
