/*
 * Checked exception holding a code and a text in public fields; since the text is never passed to
 * Exception, getMessage() stays null.
 */
package com.hk.talrelin.http;

public class CodeThrowable extends Exception {

    public String code;
    public String errorMessage;

    public CodeThrowable(String code, String message) {
        this.code = code;
        this.errorMessage = message;
    }
}
