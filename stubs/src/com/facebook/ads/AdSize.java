/*
 * Stand-in for Facebook's ad sizes (an ad service, not rebuilt here).
 */
package com.facebook.ads;

public enum AdSize
{
    BANNER_320_50
}
