/*
 * Empty serializable type with no fields or declared constructor.
 */
package com.pelrevex.WebSetting.datastructures;

import java.io.Serializable;

public class Upgrade implements Serializable {
}
