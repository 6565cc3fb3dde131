/*
 * Holds one eagerly created instance, which getInstance returns. The class has no other members.
 */
package com.renvilia.darling.ui.dialog;

public class DialogFactory {

    public static DialogFactory dataApiFactory = new DialogFactory();

    public static synchronized DialogFactory getInstance() {

        return dataApiFactory;
    }

}
