/*
 * Declares the hook through which an ad URL is handed to an ad implementation.
 */
package com.drariro.aizzppt.manager.mine;

public abstract class AdManager {

    public abstract  void setAdUrl(String adUrl);
}
