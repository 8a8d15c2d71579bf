/*
 * Holds the pay server's package list answer, with one ContentBean per package.
 */
package com.renvoro.buy.bean;

import java.util.List;

/**
 * The pay server's package list answer: ret 0 and the packages on sale.
 */
public class ResponsePackage {
    private int ret;
    private List<ContentBean> content;

    public int getRet() {
        return ret;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * One package; priceSale is in the smallest currency unit (cents).
     */
    public static class ContentBean {
        private String id;
        /**
         * For example, 1500 stands for 15.00 in the main currency unit.
         */
        private int priceSale;

        public String getId() {
            return id;
        }

        public int getPriceSale() {
            return priceSale;
        }
    }
}
