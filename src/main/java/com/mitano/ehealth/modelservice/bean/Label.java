/*
 * A titled label with a description, an integer style, an id and a selection flag. Equality and
 * hashing both rest on the title alone, so collections of labels treat two labels with the same
 * title as the same label.
 */
package com.mitano.ehealth.modelservice.bean;

import java.io.Serializable;

public class Label implements Serializable {

    public String labelTitle;

    public String labelDescribe;

    public int labelStyle;

    public int id;

    /**
     * Because the field is transient, Java serialization skips it, and a deserialized label has
     * isCheck false.
     */
    public transient boolean isCheck;



    public String getLabelTitle() {
        return labelTitle;
    }

    public void setLabelTitle(String labelTitle) {
        this.labelTitle = labelTitle;
    }

    public String getLabelDescribe() {
        return labelDescribe;
    }

    public void setLabelDescribe(String labelDescribe) {
        this.labelDescribe = labelDescribe;
    }

    public int getLabelStyle() {
        return labelStyle;
    }

    public void setLabelStyle(int labelStyle) {
        this.labelStyle = labelStyle;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    @Override
    public String toString() {
        return "Label{" +
                "id=" + id +
                ", labelTitle='" + labelTitle + '\'' +
                ", labelDescribe='" + labelDescribe + '\'' +
                ", labelStyle=" + labelStyle +
                ", isCheck=" + isCheck +
                '}';
    }

    /**
     * Two labels are equal when their titles match; id, style, description and isCheck are
     * ignored. Anything that is not a Label is unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Label)) {
            return false;
        }
        Label label=(Label)o;
        // The null check on the title makes two labels with null titles equal, instead of
        // throwing.
        if(label.getLabelTitle() == null ? this.labelTitle == null : label.getLabelTitle().equals(this.labelTitle)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Uses the same single field as equals, with a null title giving 0, so the two stay
     * consistent. For example, in a HashSet, labels titled "A" with ids 1 and 2 count as one
     * element.
     */
    @Override
    public int hashCode() {
        return labelTitle == null ? 0 : labelTitle.hashCode();
    }
}
