package com.calsavan.keytechcloud.startup;

/**
 * Empty class with no fields or methods, holding no state or behavior.
 */
public class PushPlaceholder {
}
