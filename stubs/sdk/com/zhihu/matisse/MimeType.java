/*
 * Small working replacement for the Matisse picture-picker library (not served by any registry
 * this build reaches): only the parts FeedbackActivity and MyGlideEngine use, written from their
 * calls.
 * The picture types the app offers to pick, each with its mime string.
 */
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif");

    final String mime;

    MimeType(String mime) {
        this.mime = mime;
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        return EnumSet.of(type, rest);
    }
}
