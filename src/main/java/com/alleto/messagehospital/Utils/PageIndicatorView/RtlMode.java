/*
 * Enumerates the On, Off and Auto choices of the page indicator's RTL mode.
 */
package com.alleto.messagehospital.Utils.PageIndicatorView;

public enum RtlMode {
    On,
    Off,
    Auto,
}
