/*
 * These are static, shared by every decode; ImageCache treats 0 on a side as no limit.
 */
package com.ixlerel.dev1046765.app1238681;

/**
 * The largest bitmap the hardware canvas draws, as MaxTextureSizeLinearLayout reads it; 0 while
 * unknown.
 */
final class TextureLimits {
    static int maxBitmapWidth;
    static int maxBitmapHeight;
}
