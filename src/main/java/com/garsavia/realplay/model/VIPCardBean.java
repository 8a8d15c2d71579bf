/*
 * Plain data carried into and read back from one subscription card view.
 */
package com.garsavia.realplay.model;

public class VIPCardBean {
    public int itemType;

    public String explain;

    public boolean flagVisible;
    public boolean onlyOne;

    public boolean isFreePackage;
}
