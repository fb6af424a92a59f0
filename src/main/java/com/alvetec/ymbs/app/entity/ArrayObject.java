package com.alvetec.ymbs.app.entity;

import java.util.ArrayList;

/**
 * Plain holder for a list with a text flag and two ints; the flag starts as an empty string, not
 * null.
 */
public class ArrayObject {
    private String flag = "";
    private int positionFlag;
    private int numberFlag;
    /**
     * The element type is open, so a reader must already know what the list holds to cast items
     * back.
     */
    private ArrayList<?> objectArray;

    public ArrayObject() {
    }

    /**
     * A list posted on the default bus goes in one of these, so that its flag tells the screen it is for.
     */
    public ArrayObject(String flag, ArrayList<?> objectArray) {
        this.flag = flag;
        this.objectArray = objectArray;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getPositionFlag() {
        return positionFlag;
    }

    public void setPositionFlag(int positionFlag) {
        this.positionFlag = positionFlag;
    }

    public int getNumberFlag() {
        return numberFlag;
    }

    public void setNumberFlag(int numberFlag) {
        this.numberFlag = numberFlag;
    }

    public ArrayList<?> getObjectArray() {
        return objectArray;
    }

    public void setObjectArray(ArrayList<?> objectArray) {
        this.objectArray = objectArray;

    }

}
