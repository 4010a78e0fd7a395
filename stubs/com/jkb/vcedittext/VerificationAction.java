// Stand-in for the com.jkb.vcedittext library (code-entry EditText; not served by a registry).
package com.jkb.vcedittext;

/** Listener contract of the code-entry field. */
public interface VerificationAction {
    void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener);

    interface OnVerificationCodeChangedListener {
        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        void onInputCompleted(CharSequence s);
    }
}
