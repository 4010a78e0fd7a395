/*
 * Keeps a stack of full-screen views inside one activity and swaps the content view as views are
 * pushed and popped. A push takes focus from the current top, then shows and focuses the new view.
 * A pop returns to the view beneath, or finishes the activity when no view lies beneath.
 */
package com.ky.com.usdk.view;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.Stack;

public class BaseActivity extends FragmentActivity {
    // 设置视图堆栈
    protected Stack<View> mStackView = new Stack<View>();

    /**
     * 将一个View压入栈中
     *
     * @param v
     */
    protected void pushView2Stack(View v) {
        // 设置上一个View失去焦点
        if (mStackView.size() > 0) {
            View previousView = mStackView.peek();
            previousView.clearFocus();
        }

        mStackView.push(v);

        // 将新的View放入页面
        setContentView(v);
        v.requestFocus();
    }

    /**
     * 将视图弹出栈,显示上一个视图
     */
    protected void popViewFromStack() {
        // Popping needs a view beneath the top to show. With one view (or none) the activity
        // finishes instead, and the last view stays on the stack.
        if (mStackView.size() > 1) {
            // 将本视图失去焦点,同时出栈
            View top = mStackView.pop();
            top.clearFocus();

            // 获得上一个视图, 将其放入并且获得焦点
            View previous = mStackView.peek();
            setContentView(previous);
            previous.requestFocus();
        } else {
            // 如果栈中没有上一个页面了, 直接退出activity
            finish();
        }
    }

    /**
     * Returns true when at most one view is stacked, exactly when popViewFromStack would finish.
     * For example, a size of 1 gives true and a size of 2 gives false.
     */
    public Boolean isTop(){
        if (mStackView.size() > 1) {
            return false;
        }
        else{
            return true;
        }
    }
}
