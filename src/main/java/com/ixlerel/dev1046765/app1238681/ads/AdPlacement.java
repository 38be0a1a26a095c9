/*
 * A plain enum with no fields, so any size choice keys on the constant itself.
 */
package com.ixlerel.dev1046765.app1238681.ads;

/**
 * Where an ad slot stands, which decides the size of its ad.
 */
public enum AdPlacement {
    CONTENT,
    MEDIUM_RECTANGLE
}
