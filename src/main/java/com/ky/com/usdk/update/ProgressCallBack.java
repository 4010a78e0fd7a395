/*
 * Callback that receives an integer progress value; the caller sets its range.
 */
package com.ky.com.usdk.update;

public interface ProgressCallBack {
    void progCallback(int progress);
}
