/*
 * Checked exception that carries an optional message and adds no behavior of its own.
 */
package com.fennelix.fans1.exception;

public class TranslatorException extends Exception {
    private static final long serialVersionUID = 1L;

    public TranslatorException(){}
    public TranslatorException(String message){
        super(message);
    };
}
