/*
 * Thin static wrappers over Android platform calls: they fetch the sync frame nearest time zero
 * from a video, read a bubble's shortcut id, and set an editor's initial surrounding text with
 * offset zero.
 */
package app.compat;

import android.app.Notification;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.inputmethod.EditorInfo;

public final class AndroidCompat {
    public static Bitmap getVideoFrame(MediaMetadataRetriever retriever, MediaMetadataRetriever.BitmapParams bitmapParams) {
        return retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, bitmapParams);
    }
    public static String getBubbleShortcutId(Notification.BubbleMetadata bubbleMetadata) {
        return bubbleMetadata.getShortcutId();
    }
    public static void setSurroundingSubText(EditorInfo editorInfo, CharSequence text) {
        editorInfo.setInitialSurroundingSubText(text, 0);
    }
}
