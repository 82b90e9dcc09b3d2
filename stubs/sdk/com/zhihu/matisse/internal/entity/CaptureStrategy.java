/*
 * Small working replacement for the Matisse picture-picker library (not served by any registry
 * this build reaches): only the parts FeedbackActivity and MyGlideEngine use, written from their
 * calls.
 * Where a camera capture would be stored (public or not, FileProvider authority). The platform
 * picker this replacement hands on to has no capture button, so the values are taken and not kept.
 */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public CaptureStrategy(boolean isPublic, String authority) {
    }
}
