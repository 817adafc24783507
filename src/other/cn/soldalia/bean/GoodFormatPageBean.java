/*
 * One page of laid-out note content, holding the ContentElement list it was built with.
 */
package cn.soldalia.bean;

import java.util.List;

public final class GoodFormatPageBean extends GoodFormatBean {

    private final List<ContentElement> elements;

    public GoodFormatPageBean(List<? extends ContentElement> elements) {
        // The list is stored by reference through an unchecked cast, so later changes to the
        // caller's list show here.
        this.elements = (List<ContentElement>) elements;
    }

    public final List<ContentElement> getElements() {
        return this.elements;
    }
}
