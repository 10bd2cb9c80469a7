/*
 * Supplies the icon resource for a popup menu entry. A SINGLE item always returns its one id. A
 * MULTIPLE item returns the id at its current index, and change advances that index, wrapping back
 * to the first id after the last.
 */
package com.dralarex.education.ui.custom;

public class PopMenuItem {
    public static enum Status {
        SINGLE, MULTIPLE
    };

    private Status type;
    private int[] resIds;
    private int resId;
    private int current = 0;

    public PopMenuItem(int resId) {
        type = Status.SINGLE;
        this.resId = resId;
    }

    public PopMenuItem(int[] resIds) {
        type = Status.MULTIPLE;
        this.resIds = resIds;
    }


    public int getResId() {
        int id;
        switch (type) {
            case SINGLE:
                id = resId;
                break;
            case MULTIPLE:
                id = getCurrentResId();
                break;
            default:
                id = -1;
                break;
        }
        return id;
    }

    private int getCurrentResId() {
        return resIds[current];
    }


    /**
     * Example with three ids: current goes 0, 1, 2, then back to 0. SINGLE items ignore the call.
     */
    public void change() {
        switch (type) {
            case MULTIPLE:
                current++;
                if (current >= resIds.length)
                    current = 0;
                break;
            default:
                break;
        }
    }

}
